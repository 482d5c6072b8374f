/*
 * Stand-in for the outside photo site that Write's "online picture" command (FlickrImages)
 * asks for pictures, which can't be had here: it answers from a local folder instead, given as
 * a file: URL by the setting (system property) "tf.photos.url", by default the folder "photos"
 * beside this class (stubs/src/main/resources/photos).
 */
package com.tf.drawing.photo;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A connection to the photo site: search by a word, download a found picture.
 */
public class PhotoService {

    public static final String URL_SETTING = "tf.photos.url";

    private final File folder;

    private PhotoService(File folder) {
        this.folder = folder;
    }

    /** Connects to the site the setting names. */
    public static PhotoService connect() throws IOException {
        String setting = System.getProperty(URL_SETTING);
        URL url = setting != null ? new URL(setting) : PhotoService.class.getResource("/photos/");
        try {
            if (url == null || !"file".equals(url.getProtocol())) {
                throw new IOException("no photo folder: " + url);
            }
            return new PhotoService(new File(url.toURI()));
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** The names of the pictures whose name holds text (all for an empty text), sorted. */
    public List<String> search(String text) {
        List<String> found = new ArrayList<String>();
        String[] names = folder.list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                String n = name.toLowerCase(Locale.ROOT);
                if (n.contains(text.toLowerCase(Locale.ROOT))
                        && (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".gif"))) {
                    found.add(name);
                }
            }
        }
        return found;
    }

    /** The image file bytes of a found picture. */
    public byte[] download(String name) throws IOException {
        return Files.readAllBytes(new File(folder, new File(name).getName()).toPath());
    }
}
