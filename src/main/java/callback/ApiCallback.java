package callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** An HTTP call's result: onNext with the answer, or onError with a code and a message. */
public abstract class ApiCallback<T> implements Observer<T> {

    public abstract void onError(String errorCode, String errMsg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onError("-1", e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
