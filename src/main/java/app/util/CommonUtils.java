/*
 * Stateless static helpers for string building, binder reading, map filling and small arithmetic.
 * Many create a StringBuilder with the given capacity and append the arguments in order; the
 * capacity only presizes the buffer and never limits the result. Three others append to a caller's
 * builder and return its text, leaving that builder extended.
 */
package app.util;

import android.app.Fragment;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AddRemovePlayerDialog;

import c.f.a.d.f_2;
import c.g.b.b.h.a.au1;
import c.g.b.b.h.a.mf;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class CommonUtils {
    /**
     * Multiplies before dividing, and integer division truncates toward zero: x 7, num 3, den 2,
     * off 10 gives 10 + 21/2 = 20; den 0 throws ArithmeticException, and a large x*num overflows
     * int.
     */
    public static int scaleAndOffset(int x, int num, int den, int off) {
        return off + (x * num / den);
    }
    /**
     * Passes msg and t to mf.c, then returns a fresh RemoteException that carries neither, for the
     * caller to throw.
     */
    public static RemoteException remoteError(String msg, Throwable t) {
        mf.c(msg, t);
        return new RemoteException();
    }

    public static IObjectWrapper readStrongInterface(Parcel in) {
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(in.readStrongBinder());
        // The parcel is recycled after reading, so callers must not use it afterward.
        in.recycle();
        return result;
    }
    public static String concatIntStrInt(int capacity, String s, int i) {
        return new StringBuilder(capacity).append(s).append(i).toString();
    }
    public static String concatIntStrIntStr(int capacity, String s, int i, String s2) {
        return new StringBuilder(capacity).append(s).append(i).append(s2).toString();
    }
    public static String concatIntStrStr(int capacity, String s, String s2) {
        return new StringBuilder(capacity).append(s).append(s2).toString();
    }

    public static String concatIntStrStrStr(int capacity, String s, String s2, String s3) {
        return new StringBuilder(capacity).append(s).append(s2).append(s3).toString();
    }

    public static String concatIntStrStrStrStr(int capacity, String s, String s2, String s3, String s4) {
        return new StringBuilder(capacity).append(s).append(s2).append(s3).append(s4).toString();
    }

    public static String appendViewName(RecyclerView recyclerView, StringBuilder track) {
        track.append(recyclerView.exceptionLabel());
        return track.toString();
    }

    /**
     * String concatenation turns null into "null", so concatStrInt(null, 5) gives "null5".
     */
    public static String concatStrInt(String s, int i) {
        return s + i;
    }

    public static String concatStrUri(String s, Uri uri) {
        return s + uri;
    }

    public static String concatStrFragmentStr(String s, Fragment value, String s2) {
        return s + value + s2;
    }

    public static String concatStrStr(String s, String s2) {
        return s + s2;
    }

    public static String concatStrStrStr(String s, String s2, String s3) {
        return s + s2 + s3;
    }

    public static String appendTwoStrings(StringBuilder track, String tag, String position) {
        track.append(tag);
        track.append(position);
        return track.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder track, String operationLogMessage) {
        track.append(parser.getPositionDescription());
        track.append(operationLogMessage);
        return track.toString();
    }

    /**
     * Returns the builder, not a String, so callers can keep appending.
     */
    public static StringBuilder newBuilderIntStrIntStrInt(int capacity, String s, int i, String s2, int i2) {
        return new StringBuilder(capacity).append(s).append(i).append(s2).append(i2);

    }

    public static StringBuilder newBuilderWith(String s) {
        return new StringBuilder().append(s);
    }

    /**
     * Both mf.c calls run before the put; the map stores entry, not value, and a repeated key
     * replaces its entry while keeping its original place in the LinkedHashMap.
     */
    public static void putChecked(String message, String message2, au1 value, String message3, LinkedHashMap map, String key, au1 entry) {
        mf.c(message, message2);

        mf.c(value, message3);

        map.put(key, entry);
    }

    /**
     * Looks up resource id i through the dialog's context and compares with equals, so the result
     * is true only when charSequence is a String with the same text.
     */
    public static boolean matchesResourceString(AddRemovePlayerDialog addRemovePlayerDialog, int i, CharSequence charSequence) {
        String string = addRemovePlayerDialog.getContext().getResources().getString(i);
        return charSequence.equals(string);
    }

    public static int sumWithCode(int code, int digitCount, int compressionLevel, int numNodes) {
        return  f_2.c(code) + digitCount + compressionLevel + numNodes;
    }

    /**
     * String.valueOf turns a null text into "null", so null counts as 4.
     */
    public static int lengthPlus(String text, int value) {
        return String.valueOf(text).length() + value;
    }

    public static String concatIntStrIntStrIntToString(int capacity, String s, int i, String s2, int i2) {
        return new StringBuilder(capacity).append(s).append(i).append(s2).append(i2).toString();
    }

    public static StringBuilder newBuilderStrStrStrStr(int capacity, String s, String s2, String s3, String s4) {
        return new StringBuilder(capacity).append(s).append(s2).append(s3).append(s4);
    }
}
