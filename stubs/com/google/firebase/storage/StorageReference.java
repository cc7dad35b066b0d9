// Stand-in for Firebase Storage's StorageReference: a path under the local store folder. Each object
// is a file; its generation (bumped on every upload) is kept beside it in "<name>.generation".
package com.google.firebase.storage;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

public class StorageReference {
    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString;
        // Only leading slashes are dropped, so "a//b" and "a/" stay as given; the real child also
        // collapses repeated and trailing slashes and throws on an empty name.
        while (child.startsWith("/")) {
            child = child.substring(1);
        }
        return new StorageReference(root, path.isEmpty() ? child : path + "/" + child);
    }

    private File file() {
        return new File(root, path);
    }

    private File generationFile() {
        return new File(root, path + ".generation");
    }

    private static StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.");
    }

    private static byte[] read(File f) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            byte[] data = new byte[(int) in.length()];
            in.readFully(data);
            return data;
        }
    }

    private static void write(File f, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    private StorageMetadata metadata() throws Exception {
        byte[] data = read(file());
        String generation = generationFile().exists() ? new String(read(generationFile()), "UTF-8") : "0";
        String md5 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(data), Base64.NO_WRAP);
        return new StorageMetadata(generation, md5);
    }

    /**
     * File work runs on the calling thread and a finished task comes back; the real calls run in
     * the background.
     */
    public synchronized Task<StorageMetadata> getMetadata() {
        if (path.isEmpty() || !file().isFile()) {
            return Tasks.forException(notFound());
        }
        try {
            return Tasks.forResult(metadata());
        } catch (Exception e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage()));
        }
    }

    public synchronized Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        if (path.isEmpty() || !file().isFile()) {
            return Tasks.forException(notFound());
        }
        if (file().length() > maxDownloadSizeBytes) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, "Object is larger than the maximum download size."));
        }
        try {
            return Tasks.forResult(read(file()));
        } catch (IOException e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage()));
        }
    }

    public synchronized Task<UploadTask.TaskSnapshot> putBytes(byte[] bytes) {
        try {
            if (path.isEmpty()) {
                throw new IOException("Cannot upload to the root reference.");
            }
            File f = file();
            File parent = f.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            long previous = 0;
            if (generationFile().exists()) {
                previous = Long.parseLong(new String(read(generationFile()), "UTF-8").trim());
            }
            // The local clock in microseconds sets the generation here, kept strictly rising: at
            // 5000 ms it is 5000000 unless the stored one is already that high, then stored plus
            // one; the server sets the real one.
            long generation = Math.max(previous + 1, System.currentTimeMillis() * 1000);
            write(f, bytes);
            write(generationFile(), String.valueOf(generation).getBytes("UTF-8"));
            UploadTask.TaskSnapshot snapshot = new UploadTask.TaskSnapshot(metadata());
            Task<UploadTask.TaskSnapshot> task = Tasks.forResult(snapshot);
            snapshot.setTask(task);
            return task;
        } catch (Exception e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage()));
        }
    }

    public synchronized Task<Void> delete() {
        if (path.isEmpty() || !file().isFile()) {
            return Tasks.forException(notFound());
        }
        file().delete();
        generationFile().delete();
        return Tasks.forResult(null);
    }
}
