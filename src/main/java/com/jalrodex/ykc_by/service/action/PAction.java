/*
 * Runs the older screens' server calls on background threads and sends each answer back through a
 * Handler. Every public call goes through send, which starts a new thread for HttpSender.post and
 * then posts a Message: what is the server's code, arg1 is the call's code and obj is the
 * Response. A shared canceled flag stops delivery of answers after canlce is called.
 */
package com.jalrodex.ykc_by.service.action;

import android.os.Handler;

import com.jalrodex.ykc_by.models.entry.Response;

/**
 * The older screens' server calls. Each runs on its own thread and sends its Response to the
 * handler: what is the answer's code (100 for success), arg1 the call's code.
 */
public class PAction {

    /**
     * The app's server; by default the server replacement on this machine.
     */
    public static String HOST = "http://127.0.0.1:18080";

    /**
     * LOGIN, CARD_RECHARGE and ACCOUNT_REFUND are the values placed in arg1, so a screen can tell
     * which call an answer belongs to.
     */
    public static final int LOGIN = 1001;

    public static final int CARD_RECHARGE = 1092;

    public static final int ACCOUNT_REFUND = 10011;

    private final Handler handler;

    /**
     * volatile because the UI thread sets it and the background threads read it.
     */
    private volatile boolean canceled;

    public PAction(Handler handler) {
        this.handler = handler;
    }

    /**
     * The answer of a call still running is dropped.
     */
    public void canlce() {
        canceled = true;
    }

    public void login(String phone, String password) {
        send(LOGIN, "/user/login", "phone", phone, "password", password);
    }

    public void doCardRecharge(String accountId, String cardKey) {
        send(CARD_RECHARGE, "/coupon/cardRecharge", "accountId", accountId, "cardKey", cardKey);
    }

    public void accountRefund(String userId, String amount, String reason) {
        send(ACCOUNT_REFUND, "/account/refund", "userId", userId, "amount", amount, "reason", reason);
    }

    private void send(final int actionCode, final String path, final String... keyValues) {
        // Each call clears the flag first, so a canlce issued earlier never stops a call that
        // starts afterwards.
        canceled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = HttpSender.post(path, keyValues);
                // The flag is checked only after the request has finished; the request itself
                // still runs to completion and only its answer is dropped.
                if (!canceled) {
                    handler.obtainMessage(response.code, actionCode, 0, response).sendToTarget();
                }
            }
        }).start();
    }
}
