/*
 * Binds a list of PaymentRequestListModel to rows inflated from crdrrow, whose root view is itself
 * the TextView. Each row is a single multi-line string built in onBindViewHolder. The list is held
 * by reference, not copied, so later changes to it appear only after the owner notifies the
 * adapter.
 */
package com.garbera.recharge.iciciloadmoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbera.recharge.R;

import java.util.List;

/** Payment-request history: one crdrrow TextView per request, one field per line. */
public class PaymentRequestListAdapter extends RecyclerView.Adapter<PaymentRequestListAdapter.ViewHolder> {

    private List<PaymentRequestListModel> list;
    private Context context;

    public PaymentRequestListAdapter(List<PaymentRequestListModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so the row gets its layout params, but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.crdrrow, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaymentRequestListModel model = list.get(position);
        // A null field prints as "null". For example, getI "3" starts the first line with "3. "
        // before the created date. Amounts are printed exactly as stored, after "Rs.".
        holder.textrow.setText(model.getI() + ". " + model.getCreatedDate()
                + "\nTransfer Id : " + model.getTransferId()
                + "\nPayment Type : " + model.getPaymentType()
                + "\nAmount : Rs." + model.getAmount()
                + "\nApprove Amount : Rs." + model.getApproveAmount()
                + "\nOutstanding : Rs." + model.getOutstanding()
                + "\nParent Bank : " + model.getParentBankDetails()
                + "\nBank : " + model.getChildBankName()
                + "\nAccount No : " + model.getChildAccountNo()
                + "\nRemark : " + model.getRemark()
                + "\nCreated By : " + model.getCreatedBy()
                + "\nStatus : " + model.getPaymetStatus());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textrow;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires crdrrow's root to be a TextView; any other root throws
            // ClassCastException when a holder is created.
            textrow = (TextView) itemView;
        }
    }
}
