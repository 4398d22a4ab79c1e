/*
 * Bridges SMS SDK callbacks to the login screen by packing event, result and data into a Message
 * and sending it to a new handler on the main looper. For event 2, result -1 reports success
 * through LoginResultTask with FailResult(0). Any other result prints the Throwable in data and
 * reports FailResult(-1). For event 3, only a non -1 result prints the Throwable. Other events are
 * ignored.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.smssdk.EventHandler;

import com.melvetro.politics.activity.LoginActivity;

import app.session.FailResult;

public final class LoginSmsEventHandler extends EventHandler {
    public final LoginActivity activity;

    @Override
    public final void afterEvent(int event, int result, Object data) {
        Message msg = new Message();
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;
        // Handle the SMS SDK callback on the main thread
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public final boolean handleMessage(Message message) {
                int event = message.arg1;
                int result = message.arg2;
                Object data = message.obj;
                if (event == 2) {
                    if (result == -1) {
                        activity.runOnUiThread(new LoginResultTask(activity, new FailResult(0)));
                    } else {
                        ((Throwable) data).printStackTrace();
                        activity.runOnUiThread(new LoginResultTask(activity, new FailResult(-1)));
                    }
                } else if (event == 3) {
                    if (result != -1) {
                        ((Throwable) data).printStackTrace();
                    }
                }
                // Returning false lets the Handler fall through to its own handleMessage, which
                // does nothing on a plain Handler.
                return false;
            }
        }).sendMessage(msg);
    }

    public LoginSmsEventHandler(LoginActivity activity) {
        super();
        this.activity = activity;
    }
}
