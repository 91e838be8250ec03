package com.fentalor.stock.module.share.news;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fentalor.stock.R;
import com.fentalor.stock.module.information.api.bean.NewsFlash;

/** Shows a flash news text and shares it through the system share sheet. */
public class ShareNewsDialogFragment extends DialogFragment {
    private static final String TAG = "ShareNewsDialogFragment";
    private NewsFlash news;

    public ShareNewsDialogFragment setNews(NewsFlash news) {
        this.news = news;
        return this;
    }

    public void showDialog(FragmentManager manager) {
        if (!manager.isStateSaved()) {
            show(manager, TAG);
        }
    }

    private String shareText() {
        if (news == null) return "";
        String content = news.getContent() == null ? "" : news.getContent();
        return TextUtils.isEmpty(news.getTitle()) ? content : news.getTitle() + "\n" + content;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String text = shareText();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.share)
                .setMessage(text)
                .setPositiveButton(R.string.share, (d, w) -> {
                    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(send, getString(R.string.share)));
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
