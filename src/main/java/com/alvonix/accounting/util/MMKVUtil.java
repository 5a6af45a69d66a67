/*
 * Wraps MMKV key-value storage behind a lazily created singleton. init must run first, to
 * initialize MMKV with a Context. getInstance then creates the wrapper once and binds the shared
 * static mmkv to the default store. Every encode, decode and remove call goes through that static
 * field.
 */
package com.alvonix.accounting.util;

import android.content.Context;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Set;

public class MMKVUtil {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile MMKVUtil mmkvUtil;
    /**
     * This field is null until the first getInstance call, so the instance methods rely on
     * getInstance having run.
     */
    private static MMKV mmkv;

    public static void init(Context context){
        MMKV.initialize(context);
    }

    /**
     * The outer unsynchronized check skips the lock once the instance exists. The inner check
     * stops two threads that both saw null from each creating an instance.
     */
    public static MMKVUtil getInstance(){
        if (mmkvUtil == null){
            synchronized (MMKVUtil.class){
                if (mmkvUtil == null){
                    mmkvUtil = new MMKVUtil();
                }
            }
        }
        if (mmkv == null){
            mmkv = MMKV.defaultMMKV();
        }
        return mmkvUtil;
    }

    /**
     * Type checks run in this order. A Set is taken as a set of strings. Any other type is stored
     * as its toString() text, and a null value throws NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public void encode(String key, Object value){
        if (value instanceof String){
            mmkv.encode(key, (String) value);
        }else if (value instanceof Integer){
            mmkv.encode(key, (int) value);
        }else if (value instanceof Boolean){
            mmkv.encode(key, (boolean) value);
        }else if (value instanceof Float){
            mmkv.encode(key, (float) value);
        }else if (value instanceof Long){
            mmkv.encode(key, (long) value);
        }else if (value instanceof Double){
            mmkv.encode(key, (double) value);
        }else if (value instanceof byte[]){
            mmkv.encode(key, (byte[]) value);
        }else if (value instanceof Set){
            mmkv.encode(key, (Set<String>) value);
        }else if (value instanceof Parcelable){
            mmkv.encode(key, (Parcelable) value);
        }else {
            // Example: a Short 5 is not an Integer, so it falls through to here and is stored as
            // the string "5". It must then be read back with decodeString.
            mmkv.encode(key, value.toString());
        }
    }

    public String decodeString(String key){
        return mmkv.decodeString(key);
    }

    public Integer decodeInt(String key){
        // MMKV returns a primitive int that is boxed here; a missing key gives MMKV's default of
        // 0, not null.
        return mmkv.decodeInt(key);
    }

    public Boolean decodeBoolean(String key){
        // A missing key gives false rather than null.
        return mmkv.decodeBool(key);
    }

    public Float decodeFloat(String key){
        return mmkv.decodeFloat(key);
    }

    public Long decodeLong(String key){
        return mmkv.decodeLong(key);
    }

    public Double decodeDouble(String key){
        return mmkv.decodeDouble(key);
    }

    public byte[] decodeBytes(String key){
        return mmkv.decodeBytes(key);
    }

    public Set<String> decodeStringSet(String key){
        return mmkv.decodeStringSet(key);
    }

    /**
     * tClass tells MMKV which Parcelable type to rebuild from the stored bytes.
     */
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass){
        return mmkv.decodeParcelable(key, tClass);
    }

    public void removeValueForKey(String key){
        mmkv.removeValueForKey(key);
    }

    public void removeValuesForKeys(String[] arrKeys){
        mmkv.removeValuesForKeys(arrKeys);
    }

    /**
     * Removes every key in the default store, not only the keys written through this class.
     */
    public void clearAll(){
        mmkv.clearAll();
    }

}
