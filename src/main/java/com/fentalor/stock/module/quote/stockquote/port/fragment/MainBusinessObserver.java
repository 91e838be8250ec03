/*
 * Receives the main-business results for FinanceFragment and drives its business section through
 * package-private hooks. The fragment's doOnNext has already refreshed businessList before onNext
 * runs, so onNext looks up the entry for the checked tab, renders it and marks data ready;
 * failures switch the state layout.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment;

import com.fentalor.stock.module.quote.stockquote.api.response.MainbusinessResponse;
import com.fentalor.stock.utils.CollectionUtils;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.Check;
import com.yx.basic.utils.NetUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import com.yx.basic.common.rx.ResponseObserver;

class MainBusinessObserver extends ResponseObserver<BaseResponse> {
    private final FinanceFragment fragment;

    MainBusinessObserver(FinanceFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onNext(BaseResponse value) {
        if (value.isSuccess()) {
            if (value.getData() != null) {
                fragment.renderMainBusinessBean((MainbusinessResponse.ListBean) CollectionUtils.find(
                        fragment.getBusinessList(), item -> matchesSelectedType((MainbusinessResponse.ListBean) item)));
                fragment.setReady(true);
            } else {
                fragment.getBusinessStateLayout().showEmptyView();
            }
        } else {
            fragment.getBusinessStateLayout().showErrorView();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (NetUtil.isNetWorkConnected(fragment.getContext())) {
            fragment.getBusinessStateLayout().showErrorView();
        } else {
            fragment.getBusinessStateLayout().showTimeoutView();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Hands the subscription to the fragment so it can be disposed on reload or when the view
        // is destroyed.
        fragment.setDisposable(d);
    }

    private boolean matchesSelectedType(MainbusinessResponse.ListBean bean) {
        return Check.isEquals(bean.classification,
                fragment.getTypeKeys().get(fragment.getTitleRadioGroup().getCheckedRadioButtonId()));
    }
}
