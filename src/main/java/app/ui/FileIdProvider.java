/*
 * Gives the client a persistent random id kept in a file under the app's files directory. On first
 * construction it creates the directory and the file, writes a new UUID and keeps it. Later
 * constructions read the same file back, so the id stays stable across launches. getId only
 * returns the cached string.
 */
package app.ui;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Scanner;
import java.util.UUID;

/**
 * FileIdProvider is storing app id in application file system.
 *
 */
public final class FileIdProvider extends IdProvider {

    private String id;

    /**
     * Any IOException from creating, writing or reading the file propagates to the caller, and no
     * id is set.
     */
    public FileIdProvider(Context context) throws IOException {
        // initial directory.
        File appDir = context.getFilesDir();
        File configDir;
        File idFile;

        if (!(configDir = new File(appDir, "ab")).exists()) {
            configDir.mkdir();
        }
        // Whether the file exists decides between generating a new id and reading the stored one.
        if (!(idFile = new File(configDir, ".alpha-beta")).exists()) {
            // new random UUID.
            String nid = UUID.randomUUID().toString();

            // write random UUID to file.
            idFile.createNewFile();
            FileOutputStream out = new FileOutputStream(idFile);
            // UUID strings are ASCII, so the platform default charset writes them byte for byte.
            out.write(nid.getBytes());
            out.flush();
            out.close();
            this.id = nid;
        } else {
            // read data from existing file.
            FileInputStream in = new FileInputStream(idFile);
            this.id = readId(in);
            in.close();
        }
    }

    @Override
    public final String getId() {
        return id;
    }

    /**
     * Appends every line with no separator between them, so a single-line UUID file comes back
     * unchanged.
     */
    private static String readId(FileInputStream in) {
        StringBuilder sb = new StringBuilder();
        Scanner scanner = new Scanner(in);
        while (scanner.hasNextLine()) {
            sb.append(scanner.nextLine());
        }
        return sb.toString();
    }
}
