// Stand-in for the upload library's UploadService (not served by any registry here): only the
// NAMESPACE setting that the app's Application class writes.
package net.gotev.uploadservice;

public class UploadService {
    public static String NAMESPACE = "net.gotev";
}
