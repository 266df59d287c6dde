package midelix.android.com.midelix.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import midelix.android.com.midelix.common.util.LogTool;

public final class CollectionTool {

    private CollectionTool() {
    }

    /**
     * A new, mutable list of copies of the elements (through Java serialization, so the elements
     * must be Serializable); a null list gives an empty one.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) {
        List<T> copy = new ArrayList<>();
        // An empty source still gives a new list, never src itself.
        if (src == null || src.isEmpty()) {
            return copy;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The list is wrapped in an ArrayList so the list itself serializes whatever src's own
            // class is.
            out.writeObject(new ArrayList<>(src));
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            copy.addAll((List<T>) in.readObject());
        } catch (Exception e) {
            // A serialization failure, such as NotSerializableException, comes out unchecked.
            throw new IllegalStateException("deepCopy: " + e, e);
        }
        return copy;
    }
}
