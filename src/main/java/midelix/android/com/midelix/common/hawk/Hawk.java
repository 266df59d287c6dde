/*
 * Keeps typed values in one private SharedPreferences file. put turns a value into Gson JSON,
 * encrypts it with its key, prefixes type and class names and commits the string; get runs the
 * same steps backwards. The helpers are built once in the constructor and shared by every call,
 * and any failure on the way back is logged and read as null.
 */
package midelix.android.com.midelix.common.hawk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import midelix.android.com.midelix.common.util.LogTool;

/**
 * Key/value store in its own SharedPreferences file. A value is turned into JSON (Converter,
 * Parser), encrypted (Encryption), tagged with its type (Serializer) and stored (Storage), so get
 * returns the type that was put: a stored Integer comes back as an Integer.
 */
public class Hawk {

    private final Storage storage;
    private final Converter converter;
    private final Encryption encryption;
    private final Serializer serializer;
    private final LogInterceptor logInterceptor;

    public Hawk(Context context, String spFileName) {
        logInterceptor = message -> LogTool.d("Hawk", message);
        storage = new PreferencesStorage(context.getSharedPreferences(spFileName, Context.MODE_PRIVATE));
        converter = new JsonConverter(new GsonParser());
        serializer = new TypeSerializer();
        encryption = new ConcealEncryption(context);
        // A failed init is only logged; put and get still call the encryption and catch what it
        // throws, returning false or null.
        if (!encryption.init()) {
            logInterceptor.onLog("encryption init failed");
        }
    }

    /**
     * Stores the value under the key; a null value deletes the key.
     */
    public <T> boolean put(String key, T value) {
        // A null is never stored: the key is removed and delete's result returned.
        if (value == null) {
            return delete(key);
        }
        String plainText = converter.toString(value);
        if (plainText == null) {
            logInterceptor.onLog("put: converter failed for " + key);
            return false;
        }
        String cipherText;
        try {
            cipherText = encryption.encrypt(key, plainText);
        } catch (Exception e) {
            logInterceptor.onLog("put: encryption failed for " + key + ": " + e);
            return false;
        }
        return storage.put(key, serializer.serialize(cipherText, value));
    }

    public <T> T get(String key) {
        String serialized = storage.get(key);
        if (serialized == null) {
            return null;
        }
        try {
            DataInfo dataInfo = serializer.deserialize(serialized);
            // The header is split off first, and the cipher text is decrypted with the same key
            // that put used.
            String plainText = encryption.decrypt(key, dataInfo.cipherText);
            return converter.fromString(plainText, dataInfo);
        } catch (Exception e) {
            logInterceptor.onLog("get: failed for " + key + ": " + e);
            return null;
        }
    }

    public <T> T get(String key, T defaultValue) {
        T value = get(key);
        // A missing key and a value that fails to read both give the default; put never stores
        // null.
        return value == null ? defaultValue : value;
    }

    public boolean delete(String key) {
        return storage.delete(key);
    }

    public boolean deleteAll() {
        return storage.deleteAll();
    }

    private static final class PreferencesStorage implements Storage {
        private final SharedPreferences preferences;

        PreferencesStorage(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        @Override public <T> boolean put(String key, T value) {
            // commit writes synchronously and returns success, which put and delete hand back;
            // String.valueOf keeps a String as it is.
            return preferences.edit().putString(key, String.valueOf(value)).commit();
        }

        @SuppressWarnings("unchecked")
        @Override public <T> T get(String key) {
            return (T) preferences.getString(key, null);
        }

        @Override public boolean delete(String key) {
            return preferences.edit().remove(key).commit();
        }

        @Override public boolean deleteAll() {
            return preferences.edit().clear().commit();
        }

        @Override public boolean contains(String key) {
            return preferences.contains(key);
        }

        @Override public long count() {
            return preferences.getAll().size();
        }
    }

    private static final class GsonParser implements Parser {
        private final Gson gson = new Gson();

        @Override public <T> T fromJson(String json, Type typeOfT) {
            return gson.fromJson(json, typeOfT);
        }

        @Override public String toJson(Object value) {
            return gson.toJson(value);
        }
    }

    private static final class JsonConverter implements Converter {
        private final Parser parser;

        JsonConverter(Parser parser) {
            this.parser = parser;
        }

        @Override public <T> String toString(T value) {
            return value == null ? null : parser.toJson(value);
        }

        @Override public <T> T fromString(String value, DataInfo info) throws Exception {
            // Rebuilds the generic type from the recorded classes so Gson fills typed elements: a
            // list header "1java.lang.String@..." gives List<String>.
            Type type;
            switch (info.dataType) {
                case DataInfo.TYPE_LIST:
                    type = TypeToken.getParameterized(List.class, info.keyClazz).getType();
                    break;
                case DataInfo.TYPE_SET:
                    type = TypeToken.getParameterized(Set.class, info.keyClazz).getType();
                    break;
                case DataInfo.TYPE_MAP:
                    type = TypeToken.getParameterized(Map.class, info.keyClazz, info.valueClazz).getType();
                    break;
                default:
                    // Plain objects parse into the class recorded at put, so an Integer comes back
                    // as an Integer.
                    type = info.keyClazz;
            }
            return parser.fromJson(value, type);
        }
    }

    /**
     * Stored text: type char, key class, '@', value class, "##", cipher text. The cipher text is
     * Base64, so it holds no '#'.
     */
    private static final class TypeSerializer implements Serializer {
        private static final String DELIMITER = "##";

        @Override public <T> String serialize(String cipherText, T value) {
            char type = DataInfo.TYPE_OBJECT;
            Class keyClazz = value.getClass();
            Class valueClazz = Object.class;
            if (value instanceof Map) {
                type = DataInfo.TYPE_MAP;
                Map<?, ?> map = (Map<?, ?>) value;
                keyClazz = Object.class;
                // An empty map records Object for both, so it reads back as Map<Object, Object>.
                // Otherwise only the first entry's classes are recorded and used for every entry.
                if (!map.isEmpty()) {
                    Map.Entry<?, ?> entry = map.entrySet().iterator().next();
                    keyClazz = entry.getKey().getClass();
                    valueClazz = entry.getValue().getClass();
                }
            } else if (value instanceof Collection) {
                // Sets get their own tag so they come back as a Set. The first element's class
                // stands for all elements, and an empty collection records Object.
                type = value instanceof Set ? DataInfo.TYPE_SET : DataInfo.TYPE_LIST;
                Collection<?> collection = (Collection<?>) value;
                keyClazz = collection.isEmpty() ? Object.class : collection.iterator().next().getClass();
            }
            return type + keyClazz.getName() + "@" + valueClazz.getName() + DELIMITER + cipherText;
        }

        @Override public DataInfo deserialize(String serialized) {
            int split = serialized.indexOf(DELIMITER);
            String info = serialized.substring(1, split);
            int at = info.indexOf('@');
            try {
                return new DataInfo(serialized.charAt(0), serialized.substring(split + DELIMITER.length()),
                        Class.forName(info.substring(0, at)), Class.forName(info.substring(at + 1)));
            } catch (ClassNotFoundException e) {
                // Wrapped unchecked, so get's catch turns an unloadable class into null.
                throw new IllegalStateException(e);
            }
        }
    }
}
