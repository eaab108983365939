package unnamed;

import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Account requests to the app server. The server is asked off the main thread; answers arrive on
 * the main thread.
 */
public class UserRequest {

    /**
     * Clears the user's account. The answer carries no body, so the callback gets null, and only
     * once the server has confirmed; a refusal or a failure is logged and not called back.
     */
    public void clearUser(ResultCallback<Objects> callback) {
        Single.fromCallable(() -> AppServer.getInstance().clearUser())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cleared -> {
                    if (cleared) {
                        callback.onResult(null);
                    } else {
                        LogUtil.d("UserRequest", "clearUser refused");
                    }
                }, e -> LogUtil.d("UserRequest", "clearUser failed: " + e));
    }
}
