// Stand-in for the feedback helper (obfuscated name): opens a mail composer through the platform's
// ACTION_SEND chooser.
package b.a.k;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.legends.ludo.king.R;

import java.io.File;

public class s {
    /** Opens the feedback composer, with the file attached when one is given. */
    public static void a(Context context, File file) {
        String appName = context.getString(R.string.app_name);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("message/rfc822");
        send.putExtra(Intent.EXTRA_SUBJECT, appName);
        if (file != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        Intent chooser = Intent.createChooser(send, appName);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
