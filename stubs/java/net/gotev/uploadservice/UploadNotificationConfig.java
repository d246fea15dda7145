// Stand-in for the upload library's notification settings (not served by any registry here). The
// stand-in upload shows no notification, so this carries nothing.
package net.gotev.uploadservice;

public class UploadNotificationConfig {
}
