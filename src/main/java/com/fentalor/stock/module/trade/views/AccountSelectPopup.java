package com.fentalor.stock.module.trade.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.yx.basic.model.http.api.user.response.LoginResponse;

import java.util.List;

/** Drop-down of the user's fund accounts; the current one is checked. */
public class AccountSelectPopup extends DropDownPopup {

    public interface OnAccountSelectedListener {
        void onAccountSelected(int position, LoginResponse.FundAccount account);
    }

    private LoginResponse.FundAccount current;
    private OnAccountSelectedListener listener;

    public AccountSelectPopup(Context context) {
        super(context);
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fund_allocate_pop, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                LoginResponse.FundAccount account = (LoginResponse.FundAccount) mData.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(label(holder.itemView.getContext(), account));
                boolean checked = current != null && account.getFundAccount() != null
                        && account.getFundAccount().equals(current.getFundAccount());
                holder.itemView.findViewById(R.id.iv_check).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                holder.itemView.setOnClickListener(v -> {
                    current = account;
                    if (listener != null) listener.onAccountSelected(holder.getAdapterPosition(), account);
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        });
    }

    private static String label(Context context, LoginResponse.FundAccount account) {
        int type = account.isCrypto() ? R.string.virtual_asset_account
                : account.isMargin() ? R.string.account_type_margin : R.string.account_type_cash;
        return context.getString(type) + " (" + account.getFundAccount() + ")";
    }

    public void setOnAccountSelectedListener(OnAccountSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<LoginResponse.FundAccount> accounts, LoginResponse.FundAccount current) {
        this.current = current;
        setData(accounts);
    }
}
