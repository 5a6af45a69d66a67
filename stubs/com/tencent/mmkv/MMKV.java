// Stand-in for MMKV (com.tencent:mmkv), whose native library only loads on a phone; it keeps
// the values in the SharedPreferences of the context given to the latest initialize().
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.Set;

public class MMKV {
    private static final String PREFS_NAME = "mmkv.default";

    private static Context context;

    private MMKV() {
    }

    /** Returns the name of the SharedPreferences file that holds the values. */
    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext();
        return PREFS_NAME;
    }

    public static MMKV defaultMMKV() {
        if (context == null) {
            throw new IllegalStateException("MMKV.initialize(Context) has not been called");
        }
        return new MMKV();
    }

    // Read on every call, so a later initialize() also applies to instances made before it.
    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean encode(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return prefs().edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return prefs().edit().putLong(key, value).commit();
    }

    /** A double is kept as the long holding its bits. */
    public boolean encode(String key, double value) {
        return prefs().edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    /** Bytes are kept as a Base64 string. */
    public boolean encode(String key, byte[] value) {
        String text = value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP);
        return prefs().edit().putString(key, text).commit();
    }

    public boolean encode(String key, Set<String> value) {
        return prefs().edit().putStringSet(key, value).commit();
    }

    /** A Parcelable is kept as its parcel's bytes. */
    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return encode(key, bytes);
    }

    public String decodeString(String key) {
        return prefs().getString(key, null);
    }

    public int decodeInt(String key) {
        return prefs().getInt(key, 0);
    }

    public boolean decodeBool(String key) {
        return prefs().getBoolean(key, false);
    }

    public float decodeFloat(String key) {
        return prefs().getFloat(key, 0f);
    }

    public long decodeLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public double decodeDouble(String key) {
        return Double.longBitsToDouble(prefs().getLong(key, 0L));
    }

    public byte[] decodeBytes(String key) {
        String text = prefs().getString(key, null);
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }

    public Set<String> decodeStringSet(String key) {
        return prefs().getStringSet(key, null);
    }

    /** Rebuilds the value with the CREATOR of the given class. */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes = decodeBytes(key);
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return ((Parcelable.Creator<T>) tClass.getField("CREATOR").get(null)).createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(tClass + " has no CREATOR", e);
        } finally {
            parcel.recycle();
        }
    }

    public void removeValueForKey(String key) {
        prefs().edit().remove(key).commit();
    }

    public void removeValuesForKeys(String[] keys) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    public void clearAll() {
        prefs().edit().clear().commit();
    }
}
