/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, schools, majors and exam
 * year. It also shows the VIP state and a masked phone number, and handles logout. refreshUserInfo
 * runs on every resume, so the views match whatever UserManager holds each time the screen returns
 * to the foreground. Changing the avatar is a chain of activity results keyed by request code:
 * gallery pick (1) or camera capture (2), then crop (3). All three steps share the single file at
 * photoPath, and after the crop AvatarCompressTask runs on a new thread. Logout, nickname update
 * and avatar processing run off the main thread, and their UI effects go through runOnUiThread.
 */
package com.melvetro.politics.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import com.melvetro.politics.R;
import com.melvetro.politics.activity.base.BaseMitiCompatActivity;
import com.melvetro.politics.common.MyApplication;

import app.dialog.ImageChooseDialog;
import app.dialog.InputDialog;
import app.dialog.ListDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import json.JsonUtils;

import app.net2.HttpHelper;
import app.net2.StringResponse;

import app.option.OptionItem;

import app.picker.OptionPicker;

import app.result.ActionResult;

import app.session.AccountInfo;
import app.session.PrivateInfo;
import app.session.UserInfo;
import app.session.UserManager;
import app.session.VipInfo;

import app.net.StringHelper;
import app.api.ApiConstants;
import app.sign.SignHelper;

import app.task.AvatarCompressTask;
import app.task.GenderPickCallback;
import app.task.MyAccountImageErrorRunnable;
import app.task.ProfileFieldPickCallback;
import app.task.UpdateNicknameTask;

import app.image.BitmapCompressor;
import util.FileUtil;

public class MyAccountActivity extends BaseMitiCompatActivity implements View.OnClickListener {
    public AccountInfo account;
    /**
     * The bitmap currently shown as the avatar. refreshUserInfo replaces it and recycles the old
     * one, and onDestroy recycles the last one.
     */
    public Bitmap avatarBitmap;
    /**
     * Kept in a field so the item listener can dismiss the dialog after a choice.
     */
    public ListDialog avatarSourceDialog;
    public UserInfo userInfo;

    /**
     * Kept in a field so the input listener can dismiss the dialog before starting the update
     * thread.
     */
    public InputDialog nicknameDialog;

    /**
     * Reused by both major pickers, and dismissed from inside their listeners.
     */
    public ImageChooseDialog schoolPickerDialog;

    /**
     * One fixed file under the app root, reused by the camera, gallery and crop steps. Each new
     * avatar attempt overwrites the previous one.
     */
    public String photoPath = StringHelper.appendPair(new StringBuilder(), MyApplication.rootPath, "/camera/head.png");
    public static final int DEFAULT_INDEX = 0;

    public final void startCrop(File file) {
        // Crops the file in place: the same file is both the input and the "output" target, 1:1
        // aspect at 720x720 JPEG. The result comes back to onActivityResult under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri;
        // Below API 24 a plain file Uri can be handed to another app. From API 24 that throws
        // FileUriExposedException, so the branch below uses a FileProvider content Uri instead.
        if (Build.VERSION.SDK_INT < 24) {
            intent.setDataAndType(Uri.fromFile(file), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("output", Uri.fromFile(file));
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 720);
            // With return-data false the cropped image is written to the output Uri and not
            // returned inside the result intent, so step 3 works from the file.
            intent.putExtra("return-data", false);
            startActivityForResult(intent, 3);
            return;
        }
        uri = FileProvider.getUriForFile(this, "com.dorvavan.politicsapp.fileprovider", file);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("output", uri);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 720);
        intent.putExtra("return-data", false);
        // These flags grant read and write on the Uri. The cropper must both read the source and
        // write the output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 3);
    }

    /**
     * The picked image is re-encoded into photoPath so the cropper works on a file this app owns.
     * If it can't be read, an error is shown and nothing is cropped. Any exception thrown later is
     * caught and logged by onActivityResult.
     */
    public final void handleGalleryResult(Intent intent) {
        Bitmap bitmap;
        Uri data = intent.getData();
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data);
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(new MyAccountImageErrorRunnable(this));
            return;
        }
        byte[] bytes = BitmapCompressor.compress(bitmap, 20);
        File file = new File(this.photoPath);
        // Writes the re-encoded bytes under the same directory and name as photoPath, replacing
        // any earlier head.png before the crop.
        FileUtil.writeFile(file.getParent() + "/", file.getName(), bytes);
        startCrop(file);
    }

    public final void takePhoto() {
        int targetSdk;
        boolean granted;
        try {
            // The target SDK decides which permission check applies. If the package lookup fails,
            // 0 is used, which sends API 23+ devices to the PermissionChecker branch.
            targetSdk = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            targetSdk = 0;
        }
        // Before API 23 permissions are granted at install. On API 23+ an app targeting below 23
        // is checked through PermissionChecker, and one targeting 23+ through checkSelfPermission.
        if (Build.VERSION.SDK_INT < 23) {
            granted = true;
        } else if (Build.VERSION.SDK_INT < 23 || targetSdk < 23) {
            granted = PermissionChecker.checkSelfPermission(this, "android.permission.CAMERA") == PermissionChecker.PERMISSION_GRANTED;
        } else {
            granted = checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            // Request code 1 returns in onRequestPermissionsResult, which calls takePhoto again
            // once the permission is granted. It is separate from activity result code 1.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1);
        }
        if (granted) {
            File file = new File(this.photoPath);
            // An old head.png is deleted first because onActivityResult case 2 treats the file's
            // existence as proof that the camera saved a photo. If none exists yet, the parent
            // directory is created so the camera can write there.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            } else {
                file.delete();
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Same Uri split as in startCrop. On API 24+ the camera app gets read and write grants
            // on the FileProvider Uri.
            if (Build.VERSION.SDK_INT < 24) {
                intent.putExtra("output", Uri.fromFile(new File(this.photoPath)));
                startActivityForResult(intent, 2);
                return;
            }
            Uri uriForFile = FileProvider.getUriForFile(this, "com.dorvavan.politicsapp.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("output", uriForFile);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick, capture or crop, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery pick: handleGalleryResult copies the image into photoPath and starts the
                // crop. Any exception is only logged.
                case 1:
                    try {
                        handleGalleryResult(data);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                // Camera capture: the photo should now be at photoPath. A missing file shows the
                // image error, otherwise the crop starts.
                case 2:
                    try {
                        File file = new File(this.photoPath);
                        if (!file.exists()) {
                            runOnUiThread(new MyAccountImageErrorRunnable(this));
                        } else {
                            startCrop(file);
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                // Crop finished, so the cropped file at photoPath is processed by
                // AvatarCompressTask on a new thread.
                case 3:
                    try {
                        new Thread(new AvatarCompressTask(this)).start();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit_login:
                // Logout needs a network call, so it runs on a new thread and reports back on the
                // UI thread.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        Objects.requireNonNull(UserManager.getInstance());
                        ActionResult result;
                        // Logged in: the server must confirm the logout before local login data is
                        // cleared. Not logged in: the data is cleared locally with no request.
                        if (UserManager.getInstance().isLoggedIn()) {
                            HttpHelper httpHelper = HttpHelper.getInstance();
                            ArrayMap arrayMap = new ArrayMap<>();
                            AccountInfo accountInfo = UserManager.getInstance().getAccount();
                            String uid = accountInfo.id;
                            String expires = accountInfo.expires;
                            String mobile = accountInfo.username;
                            // t is in whole seconds, for example 1234567 ms gives 1234. The date
                            // string comes from t * 1000, so the token's date and t describe the
                            // same moment.
                            long currentTimeMillis = System.currentTimeMillis() / 1000L;
                            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1000L * currentTimeMillis));
                            // The token signs the parameters in alphabetical order
                            String token = SignHelper.digestAppended(SignHelper.startBuilder(SignHelper.buildPair(SignHelper.appendLongFields(SignHelper.appendStringFields(SignHelper.startBuilderQuint("expires=", expires, "&", "mobile", "="), mobile, "&", "t", "="), currentTimeMillis, "&", "uid"), "=", uid)), ApiConstants.sharedKey, date);
                            // The query lists uid, expires, mobile, token and then t. This order
                            // differs from the alphabetical order the token signs, so the signing
                            // string and the query have to be changed together.
                            StringResponse response = StringHelper.executeRequest("/api/v1/logout?", SignHelper.appendStringFields(SignHelper.appendStringFields(SignHelper.appendStringFields(SignHelper.startBuilderQuint("uid=", uid, "&", "expires", "="), expires, "&", "mobile", "="), mobile, "&", "token", "="), token, "&", "t", "=").append(currentTimeMillis).toString(), httpHelper, HttpHelper.NetworkType.NET_WORK_TYPE_POST, arrayMap);
                            // Success needs both a successful HTTP response and a JSON "code" of
                            // 0. A missing code reads as -1, which counts as failure, and the
                            // login data is kept.
                            if (response.isSuccess() && JsonUtils.getInt(JsonUtils.parseObject(response.text), "code", -1) == 0) {
                                UserManager.getInstance().clearLogin();
                                result = new ActionResult(0);
                            } else {
                                result = new ActionResult(-1);
                            }
                        } else {
                            UserManager.getInstance().clearLogin();
                            result = new ActionResult(0);
                        }
                        // Failure shows a loading-error toast and keeps the screen open. Success
                        // closes it.
                        MyAccountActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                if (!result.isSuccess()) {
                                    MyAccountActivity.this.showLongToastRes(R.string.loading_data_error);
                                } else {
                                    MyAccountActivity.this.finish();
                                }
                            }
                        });
                    }
                }).start();
                return;
            case R.id.head_layout:
                // Position 0 picks from the gallery, and any other position starts the camera.
                ArrayList<String> choices = new ArrayList<>(2);
                choices.add("从相册选择图片");
                choices.add("拍照");
                this.avatarSourceDialog = new ListDialog(this, choices, new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Launches the system picker for images, returning under request code 1.
                        if (position == 0) {
                            Objects.requireNonNull(MyAccountActivity.this);
                            Intent intent = new Intent("android.intent.action.PICK");
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            MyAccountActivity.this.startActivityForResult(intent, 1);
                        } else {
                            MyAccountActivity.this.takePhoto();
                        }
                        // The dialog is dismissed after either choice has been started.
                        MyAccountActivity.this.avatarSourceDialog.dismiss();
                    }
                });
                this.avatarSourceDialog.show();
                return;
            case R.id.nickname_layout:
                this.nicknameDialog = new InputDialog(this, new InputDialog.InputListener() {
                    @Override
                    public final void onInput(String text) {
                        MyAccountActivity.this.nicknameDialog.dismiss();
                        // The dialog closes first, then UpdateNicknameTask sends the entered text
                        // on a new thread.
                        new Thread(new UpdateNicknameTask(MyAccountActivity.this, text)).start();
                    }
                });
                this.nicknameDialog.show();
                return;
            case R.id.post_college_layout:
                Intent intent = new Intent();
                intent.setClass(this, SchoolProvinceActivity.class);
                // The postgraduate school row opens SchoolProvinceActivity with type 2; the
                // undergraduate row below uses type 1.
                intent.putExtra("type", 2);
                startActivity(intent);
                return;
            case R.id.post_major_layout:
                this.schoolPickerDialog = new ImageChooseDialog(this, new ImageChooseDialog.ImageChooseListener() {
                    @Override
                    public final void onSelect(int which) {
                        MyAccountActivity.this.schoolPickerDialog.dismiss();
                        Intent intent = new Intent();
                        // A which value of 1 sends type 3, and any other value sends type 4. Every
                        // major search starts with major_id 0.
                        if (1 == which) {
                            intent.putExtra("type", 3);
                        } else {
                            intent.putExtra("type", 4);
                        }
                        intent.setClass(MyAccountActivity.this, SchoolMajorResultActivity.class);
                        intent.putExtra("major_id", 0);
                        MyAccountActivity.this.startActivity(intent);
                    }
                }, R.mipmap.icon_zhuanshuo, "专硕", R.mipmap.icon_xueshuo, "学硕");
                // The dialog cannot be dismissed by back or an outside touch, only by choosing one
                // of its two options.
                this.schoolPickerDialog.setCancelable(false);
                this.schoolPickerDialog.setCanceledOnTouchOutside(false);
                this.schoolPickerDialog.show();
                return;
            case R.id.post_year_layout:
                // The picker is shown before it is titled, initialized and filled, and the choice
                // is handled by ProfileFieldPickCallback.
                OptionPicker<OptionItem> optionPicker = new OptionPicker<>(this);
                optionPicker.show();
                optionPicker.setTitle("选择考研年份");
                optionPicker.initViews();
                optionPicker.setCallBack(new ProfileFieldPickCallback(this));
                // The choices run from Y-12 through (Y+4)-12 for the
                // current year Y, and the first is preselected.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                optionPicker.setOptionItems(new OptionItem[]{new OptionItem(year + "-12"), new OptionItem((year + 1) + "-12"), new OptionItem((year + 2) + "-12"), new OptionItem((year + 3) + "-12"), new OptionItem((year + 4) + "-12")}, null, null, null, null);
                // Only the first level has items (the other option lists are null), so this
                // selects the first year.
                optionPicker.setSelectOptions(0, 0, 0, 0, 0);
                return;
            case R.id.sex_layout:
                OptionPicker<OptionItem> genderPicker = new OptionPicker<>(this);
                genderPicker.show();
                genderPicker.setTitle("选择性别");
                genderPicker.initViews();
                genderPicker.setCallBack(new GenderPickCallback(this));
                // Index 0 is the male option and index 1 the female one, and GenderPickCallback
                // receives the choice. Displayed values come from privateInfo.sex in
                // refreshUserInfo.
                genderPicker.setOptionItems(new OptionItem[]{new OptionItem("男性"), new OptionItem("女性")}, null, null, null, null);
                genderPicker.setSelectOptions(0, 0, 0, 0, 0);
                return;
            case R.id.under_college_layout:
                Intent intent2 = new Intent();
                intent2.setClass(this, SchoolProvinceActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                return;
            case R.id.under_major_layout:
                this.schoolPickerDialog = new ImageChooseDialog(this, new ImageChooseDialog.ImageChooseListener() {
                    @Override
                    public final void onSelect(int which) {
                        MyAccountActivity.this.schoolPickerDialog.dismiss();
                        Intent intent = new Intent();
                        // Same mapping as the postgraduate picker: which 1 sends type 1, anything
                        // else sends type 2.
                        if (1 == which) {
                            intent.putExtra("type", 1);
                        } else {
                            intent.putExtra("type", 2);
                        }
                        intent.setClass(MyAccountActivity.this, SchoolMajorResultActivity.class);
                        intent.putExtra("major_id", 0);
                        MyAccountActivity.this.startActivity(intent);
                    }
                }, R.mipmap.icon_benke, "本科", R.mipmap.icon_zhuanke, "专科");
                this.schoolPickerDialog.setCancelable(false);
                this.schoolPickerDialog.setCanceledOnTouchOutside(false);
                this.schoolPickerDialog.show();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_account);
        setupTitleBar("个人信息");
        ((Button) findViewById(R.id.exit_login)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.head_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.nickname_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.sex_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.under_college_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.under_major_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.post_college_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.post_major_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.post_year_layout)).setOnClickListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The displayed avatar is recycled only if it exists and has not already been recycled.
        Bitmap bitmap = this.avatarBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.avatarBitmap.recycle();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array or a denial shows a toast asking the user to enable the permission
        // in settings. A grant for request 1 retries the photo.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showLongToast("请在设置中打开应用权限");
        } else if (requestCode == 1) {
            takePhoto();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshing on every resume picks up profile data that may have changed while another
        // screen or dialog was in front.
        refreshUserInfo();
    }

    public final void refreshUserInfo() {
        // Nothing is updated unless both the account and the user info are present. Empty profile
        // fields leave the layout's existing text in place.
        this.account = UserManager.getInstance().getAccount();
        this.userInfo = UserManager.getInstance().getUserInfo();
        if (!(this.account == null || this.userInfo == null)) {
            PrivateInfo privateInfo = this.userInfo.privateInfo;
            if (privateInfo != null) {
                if (!(privateInfo.headImgUrlLocal == null || "".equals(privateInfo.headImgUrlLocal))) {
                    ImageView imageView = (ImageView) findViewById(R.id.head_img);
                    Bitmap bitmap = this.avatarBitmap;
                    // The new avatar is set before the old bitmap is recycled, so the ImageView
                    // never draws a recycled bitmap.
                    this.avatarBitmap = BitmapCompressor.scale(BitmapFactory.decodeFile(privateInfo.headImgUrlLocal), 2000);
                    if (this.avatarBitmap != null) {
                        imageView.setImageDrawable(new BitmapDrawable(this.avatarBitmap));
                    }
                    // When the file can't be decoded the old bitmap stays on screen and is not recycled.
                    if (bitmap != null && this.avatarBitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                ((TextView) findViewById(R.id.nickname)).setText(privateInfo.nickname);
                TextView sexView = (TextView) findViewById(R.id.sex);
                boolean showYear = true;
                // sex 1 shows the male label, 2 the female label, and any other value the unknown
                // label.
                if (privateInfo.sex == 1) {
                    sexView.setText("男");
                } else {
                    if (privateInfo.sex == 2) {
                        sexView.setText("女");
                    } else {
                        sexView.setText("未知");
                    }
                }
                if (!(privateInfo.undergraduateSchool == null || "".equals(privateInfo.undergraduateSchool))) {
                    ((TextView) findViewById(R.id.under_school)).setText(privateInfo.undergraduateSchool);
                }
                if (!(privateInfo.undergraduateMajor == null || "".equals(privateInfo.undergraduateMajor))) {
                    ((TextView) findViewById(R.id.under_major)).setText(privateInfo.undergraduateMajor);
                }
                if (!(privateInfo.postgraduateSchool == null || "".equals(privateInfo.postgraduateSchool))) {
                    ((TextView) findViewById(R.id.post_school)).setText(privateInfo.postgraduateSchool);
                }
                if (!(privateInfo.postgraduateMajor == null || "".equals(privateInfo.postgraduateMajor))) {
                    ((TextView) findViewById(R.id.post_major)).setText(privateInfo.postgraduateMajor);
                }
                if (privateInfo.postgraduateYear == null || "".equals(privateInfo.postgraduateYear)) {
                    showYear = false;
                }
                if (showYear) {
                    ((TextView) findViewById(R.id.post_year)).setText(privateInfo.postgraduateYear);
                }
            }
            TextView vipLevelView = (TextView) findViewById(R.id.vip_level);
            // vipLevel 1 shows the non-member label and 2 the member label. Other values leave the
            // text unchanged.
            if (this.userInfo.vipLevel == 1) {
                vipLevelView.setText("小蜜蜂(非会员)");
            } else if (this.userInfo.vipLevel == 2) {
                vipLevelView.setText("蜂王(会员)");
            }
            TextView mobileView = (TextView) findViewById(R.id.tel_number);
            if (this.account.username != null) {
                // Masks the middle four digits. This assumes an 11-character username: for example
                // 13812345678 keeps "138" and "5678" and shows 138****5678.
                mobileView.setText(this.account.username.substring(0, 3) + "****" + this.account.username.substring(7, 11));
            }
            TextView vipTimeView = (TextView) findViewById(R.id.vip_time);
            // Non-members see the not-activated text and return early. Otherwise the expiry of the
            // first VIP entry is shown, and an empty or null list leaves the text unchanged.
            if (this.userInfo.vipLevel == 1) {
                vipTimeView.setText("暂未开通");
                return;
            }
            ArrayList<VipInfo> arrayList = this.userInfo.vipList;
            if (arrayList != null && arrayList.size() > 0) {
                vipTimeView.setText(this.userInfo.vipList.get(0).expires);
            }
        }
    }
}
