/*
 * Shows purchase orders as striped RecyclerView rows and reports row taps to a listener supplied
 * at construction. Each row shows the order code, date, total asset count, the count still
 * unprocessed, and the status. Each holder registers itself as the click handler of its row view
 * and forwards a tap to the listener together with the holder's adapter position.
 */
package com.soldanor.dat.Adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldanor.dat.Models.clsPurchaseOrderResponse;
import com.soldanor.dat.R;

import java.util.List;

public class clsPO_ListAdapter extends RecyclerView.Adapter<clsPO_ListAdapter.ViewHolder> {
    private List<clsPurchaseOrderResponse> mModel;
    private RecyclerViewClickListener mListener;

    public clsPO_ListAdapter(List<clsPurchaseOrderResponse> model, RecyclerViewClickListener listener) {
        mModel = model;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_po, parent, false);
        return new ViewHolder(v, mListener);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        clsPurchaseOrderResponse data = mModel.get(position);

        holder.tv_order_number.setText(data.getPurchaseOrderCode());
        holder.tv_date.setText(data.getPurchaseOrderDate());
        holder.tv_qty.setText(String.valueOf(data.getAssetNo()));
        // The remaining count is the total minus the processed count: 10 assets with 4 processed
        // shows 6.
        holder.tv_short.setText(String.valueOf(data.getAssetNo() - data.getProcessedAsset()));
        holder.tv_Status.setText(data.getStatus());
        // Rows alternate by position, so even positions are white and odd ones light grey; rows 0,
        // 1 and 2 come out white, grey and white.
        holder.ll_background.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.argb(255, 240, 240, 240));

    }

    @Override
    public int getItemCount() {
        return mModel.size();
    }

    /**
     * Receives the tapped row view and that row's position in the adapter.
     */
    public interface RecyclerViewClickListener {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_order_number, tv_date, tv_qty, tv_short, tv_Status;
        LinearLayout ll_background;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            // ViewHolder is an inner class, so this line writes the adapter's own mListener field
            // with the same listener the adapter already holds.
            mListener = listener;
            itemView.setOnClickListener(this);
            tv_order_number = itemView.findViewById(R.id.tv_order_number);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_qty = itemView.findViewById(R.id.tv_qty);
            tv_short = itemView.findViewById(R.id.tv_short);
            tv_Status = itemView.findViewById(R.id.tv_Status);
            ll_background = itemView.findViewById(R.id.ll_background);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reflects pending adapter updates and can be
            // RecyclerView.NO_POSITION while the row is being removed; the value is passed on
            // unchecked.
            mListener.onItemClick(v, getAdapterPosition());
        }
    }
}
