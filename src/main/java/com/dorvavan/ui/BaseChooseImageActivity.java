/*
 * Lets a subclass obtain a square image from the gallery or the camera by passing it through the
 * system crop action. showChooser offers the two sources through a ListDialog. openCamera checks
 * the camera permission and then starts a capture (request 2) that writes to cameraFilePath. A
 * gallery result (request 1) is decoded, compressed and written to that same path, and both
 * sources then go through cropImage, which asks the crop activity (request 3) to write its output
 * back over the file. The crop result is handed to CropResultTask on a new thread; onCropped is an
 * empty method a subclass can override.
 */
package com.dorvavan.ui;

import app.ui.support.CropResultTask;
import app.ui.support.ImageMissingTask;
import app.ui.support.ImagePickerListener;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import app.dialog.ListDialog;

import app.image.BitmapCompressor;
import util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import json.JsonUtils;

public class BaseChooseImageActivity extends BaseActivity {

    public static final int defaultCode = 0;
    /**
     * One fixed file serves as the capture target, the gallery copy and the crop output, so each
     * new pick overwrites the previous one.
     */
    public String cameraFilePath;
    /**
     * Passed as the crop's outputX and outputY; with the 1:1 aspect this gives a 720 by 720 result
     * by default.
     */
    public int outputWidth = 720;
    public int outputHeight = 720;
    public int jpegQuality = 50;
    public ListDialog chooserDialog;

    public BaseChooseImageActivity() {
        super();
        // Set in the constructor, so JsonUtils.rootDir must already hold its value when the
        // activity object is created.
        cameraFilePath = JsonUtils.rootDir + "/camera/file.png";
    }

    public void onCropped(Bitmap bitmap) {
    }

    /**
     * Expects data to carry the picked image's URI in getData; any exception thrown here is caught
     * and logged by onActivityResult.
     */
    public final void onImagePicked(Intent data) {
        Bitmap bitmap = null;
        Uri uri = data.getData();

        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (IOException e) {
            // An unreadable pick is reported and not cropped.
            e.printStackTrace();
            this.runOnUiThread(new ImageMissingTask(this));
            return;
        }

        // The decoded bitmap is re-encoded by BitmapCompressor with the argument 20, so the crop
        // works on this local copy instead of the original URI.
        byte[] bytes = BitmapCompressor.compress(bitmap, 20);
        File file = new File(this.cameraFilePath);
        // writeFile takes the directory with a trailing slash and the file name separately, so the
        // path is split with getParent and getName.
        FileUtil.writeFile(file.getParent() + "/", file.getName(), bytes);
        this.cropImage(file);
    }

    public final void showChooser() {
        ArrayList<String> options = new ArrayList(2);
        options.add("从相册选择图片");
        options.add("拍照");
        this.chooserDialog = new ListDialog(this, options, new ImagePickerListener(this));
        this.chooserDialog.show();
    }

    public final void cropImage(File file) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("output", Uri.fromFile(file));
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
            intent.putExtra("outputX", this.outputWidth);
            intent.putExtra("outputY", this.outputHeight);
            intent.putExtra("circleCrop", false);
            // With return-data false the cropped image comes back only through the output file,
            // not inside the result intent.
            intent.putExtra("return-data", false);
        } else {
            uri = FileProvider.getUriForFile(this, "com.dorvavan.politicsapp.fileprovider", file);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("output", uri);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
            intent.putExtra("outputX", this.outputWidth);
            intent.putExtra("outputY", this.outputHeight);
            intent.putExtra("circleCrop", false);
            intent.putExtra("return-data", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        this.startActivityForResult(intent, 3);
    }

    public final void openCamera() {
        // Stays true on devices below M, where the camera permission is granted at install time.
        boolean granted = true;
        // If the package lookup fails, this stays 0 and the PermissionChecker branch below is
        // taken.
        int targetSdkVersion = 0;

        try {
            targetSdkVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean denied;
            // Apps targeting below M are checked with PermissionChecker, since the platform check
            // would report the install-time grant for them.
            if (targetSdkVersion < Build.VERSION_CODES.M) {
                denied = PermissionChecker.checkSelfPermission(this, "android.permission.CAMERA") != PermissionChecker.PERMISSION_GRANTED;
            } else {
                denied = this.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED;
            }

            if (denied) {
                granted = false;
            }
        }

        if (!granted) {
            // Request code 1 is matched in onRequestPermissionsResult, which calls openCamera
            // again once the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1);
        } else {
            File file = new File(this.cameraFilePath);
            // A missing file gets its parent directories created; an existing one is deleted so
            // that the exists check after capture reflects only the new photo.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            } else {
                file.delete();
            }

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(new File(this.cameraFilePath));
                intent.putExtra("output", uri);
                this.startActivityForResult(intent, 2);
            } else {
                uri = FileProvider.getUriForFile(this, "com.dorvavan.politicsapp.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra("output", uri);
                this.startActivityForResult(intent, 2);
            }
        }

    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled pick, capture or crop, is ignored.
        if (resultCode == RESULT_OK) {
            // Request 1 carries a picked image in data; request 2 follows the capture started by
            // openCamera, and request 3 follows cropImage.
            if (requestCode == 1) {
                try {
                    this.onImagePicked(data);
                    return;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } else if (requestCode == 2) {
                try {
                    File file = new File(this.cameraFilePath);
                    // The capture app writes to the output URI instead of returning data, so the
                    // file's existence is the success check.
                    if (file.exists()) {
                        this.cropImage(file);
                    } else {
                        this.runOnUiThread(new ImageMissingTask(this));
                    }

                    return;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } else if (requestCode == 3) {
                // The cropped image is in cameraFilePath; CropResultTask receives this activity
                // and runs off the UI thread.
                try {
                    (new Thread(new CropResultTask(this))).start();
                    return;
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as happens when the request is interrupted, counts as denied;
        // only the first entry is checked, matching the single CAMERA permission that is
        // requested.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            this.showToast("请在设置中打开应用权限");
        } else if (requestCode == 1) {
            this.openCamera();
        }
    }
}
