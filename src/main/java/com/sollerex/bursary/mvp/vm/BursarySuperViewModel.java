/*
 * Holds the activity-wide state of the bursary flow and runs its server calls through
 * BursaryModel, passing each call the result of checkTokenAndStutus() and unwrapping the reply
 * with RxResultCompat.transformData(). Most methods create a fresh LiveData and return it at once,
 * and the subscriber later sets true/false, a value or null on it, so each caller observes only
 * its own outcome. Results that other screens need go into public fields instead:
 * bursaryOptionsLD, lastBursaryRequest, isSemesterApplied and isSemesterAppliedJumpLD. Every
 * failure shows a toast. Where a call shows loading or progress, that starts on subscribe and ends
 * in both outcomes.
 */
package com.sollerex.bursary.mvp.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.bursary.bean.BursaryAppliedEntity;
import com.sollerex.bursary.bean.BursaryDraftEntity;
import com.sollerex.bursary.bean.BursaryOptions;
import com.sollerex.bursary.bean.BursaryRequest;
import com.sollerex.bursary.mvp.model.BursaryModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Activity-scoped state of the bursary flow: the options of the form, the draft being filled in by
 * the steps, and whether this semester has been applied for already.
 */
public class BursarySuperViewModel extends BasicYYPresenter {

    /**
     * One model instance serves every request of this view model.
     */
    private final BursaryModel bursaryModel = new BursaryModel();

    public MutableLiveData<BursaryOptions> bursaryOptionsLD = new MutableLiveData<>();
    /** The application the steps fill in; a draft or an applied form replaces it when edited. */
    public BursaryRequest curBursaryDraft = new BursaryRequest();
    /** The last submitted application, filled by getBursaryLastApplied. */
    public BursaryRequest lastBursaryRequest;
    /**
     * Stays false until the first isSemesterApplied reply and then holds the latest answer, while
     * a failed check leaves it unchanged.
     */
    public boolean isSemesterApplied;
    /** Gets true when the user has applied this semester and the index is to move to the history. */
    public MutableLiveData<Boolean> isSemesterAppliedJumpLD = new MutableLiveData<>();

    /**
     * Base of every subscriber here: it is built with the application context and puts each
     * subscription's Disposable into the inherited mDisposables list.
     */
    private abstract class Subscriber<T> extends HandleErrorVMSubscriber<T> {
        Subscriber() {
            super(CommUtils.getContext());
        }

        @Override
        public void addDisposableToList(Disposable disposable) {
            mDisposables.add(disposable);
        }
    }

    /**
     * Loads the options of the form; the returned LiveData gets true once they are in bursaryOptionsLD.
     */
    public LiveData<Boolean> fetchBursaryOptions() {
        // A new LiveData is made for each call, so two calls never share a result.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        bursaryModel.getBursaryOptions(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribe(new Subscriber<BursaryOptions>() {
                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // The loading state ends with an error before the toast, and false tells
                        // the caller the options are unavailable, while bursaryOptionsLD keeps its
                        // earlier value.
                        loadError(errorMessage);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(@NotNull BursaryOptions options) {
                        // bursaryOptionsLD is set before true is posted, so an observer reacting
                        // to true can already read the options.
                        loadSuccess();
                        bursaryOptionsLD.setValue(options);
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }

    /**
     * Asks whether this semester has been applied for; with jump, an applied semester moves the
     * user to the history (isSemesterAppliedJumpLD).
     */
    public void isSemesterApplied(boolean jump) {
        // Runs with no loading or progress indicator and returns nothing, so callers read the
        // isSemesterApplied field or observe isSemesterAppliedJumpLD.
        bursaryModel.isSemesterApplied(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }

                    @Override
                    public void onNext(@NotNull Boolean applied) {
                        // The field is updated on every reply, but the jump fires only when jump
                        // and applied are both true. For example, jump true with applied false
                        // sets the field to false and posts nothing, and this code never posts
                        // false to the jump LiveData.
                        isSemesterApplied = applied;
                        if (jump && applied) {
                            isSemesterAppliedJumpLD.setValue(true);
                        }
                    }
                });
    }

    /**
     * Loads the last submitted application into lastBursaryRequest; true when there is one.
     */
    public LiveData<Boolean> getBursaryLastApplied() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // Uses the progress indicator rather than the loading state, and hides it in both
        // outcomes.
        bursaryModel.getBursaryLastApplied(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new Subscriber<BursaryRequest>() {
                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(@NotNull BursaryRequest request) {
                        loadHideProgress();
                        // The field is set before true is posted, so the observer can read
                        // lastBursaryRequest at once, and on failure the field keeps its previous
                        // value.
                        lastBursaryRequest = request;
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }

    /**
     * Posts the list of drafts, or null on a failure, so the caller can tell an error apart from
     * an empty list.
     */
    public LiveData<List<BursaryDraftEntity>> getBursaryDraftList() {
        MutableLiveData<List<BursaryDraftEntity>> liveData = new MutableLiveData<>();
        bursaryModel.getBursaryDraftList(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new Subscriber<List<BursaryDraftEntity>>() {
                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        liveData.setValue(null);
                    }

                    @Override
                    public void onNext(@NotNull List<BursaryDraftEntity> list) {
                        liveData.setValue(list);
                    }
                });
        return liveData;
    }

    /**
     * The page number is handed to the model as it is, and the LiveData gets the page, or null on
     * a failure.
     */
    public LiveData<PageInfo<BursaryAppliedEntity>> getBursaryAppliedList(int page) {
        MutableLiveData<PageInfo<BursaryAppliedEntity>> liveData = new MutableLiveData<>();
        bursaryModel.getBursaryAppliedList(checkTokenAndStutus(), page)
                .compose(RxResultCompat.transformData())
                .subscribe(new Subscriber<PageInfo<BursaryAppliedEntity>>() {
                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        liveData.setValue(null);
                    }

                    @Override
                    public void onNext(@NotNull PageInfo<BursaryAppliedEntity> pageInfo) {
                        liveData.setValue(pageInfo);
                    }
                });
        return liveData;
    }

    /** Deletes a draft; true when the server removed it. */
    public LiveData<Boolean> deleteBursaryDraft(String draftId) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // The string the server returns is ignored, so only success or failure reaches the caller.
        bursaryModel.deleteBursaryDraft(checkTokenAndStutus(), draftId)
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        liveData.setValue(false);
                    }

                    @Override
                    public void onNext(@NotNull String result) {
                        loadHideProgress();
                        liveData.setValue(true);
                    }
                });
        return liveData;
    }

    /**
     * Loads a draft (draft true) or an applied form to edit it again; the form comes back with its
     * draft_id / apply_id set, or null on a failure.
     */
    public LiveData<BursaryRequest> getBursaryDetail(String id, boolean draft) {
        // The draft flag picks the draft-detail request or else the applied-detail one, and both
        // then go through the same pipeline and subscriber.
        MutableLiveData<BursaryRequest> liveData = new MutableLiveData<>();
        (draft ? bursaryModel.getBursaryDraftDetail(checkTokenAndStutus(), id)
                : bursaryModel.getBursaryAppliedDetail(checkTokenAndStutus(), id))
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new Subscriber<BursaryRequest>() {
                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        liveData.setValue(null);
                    }

                    @Override
                    public void onNext(@NotNull BursaryRequest request) {
                        loadHideProgress();
                        // The id the caller passed is written over the matching field of the
                        // reply, draft_id for a draft and apply_id otherwise, and the other id
                        // field is left as the server sent it.
                        if (draft) {
                            request.draft_id = id;
                        } else {
                            request.apply_id = id;
                        }
                        liveData.setValue(request);
                    }
                });
        return liveData;
    }
}
