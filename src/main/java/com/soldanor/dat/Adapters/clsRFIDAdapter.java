/*
 * Lists RFID tag strings as striped RecyclerView rows, one item_rfid view per string. A tap on a
 * row is passed to the listener given at construction, together with the row's adapter position.
 */
package com.soldanor.dat.Adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldanor.dat.R;

import java.util.List;

public class clsRFIDAdapter extends RecyclerView.Adapter<clsRFIDAdapter.ViewHolder> {
    private List<String> mModel;
    private RecyclerViewClickListener mListener;

    public clsRFIDAdapter(List<String> model, RecyclerViewClickListener listener) {
        mModel = model;
        mListener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rfid, parent, false);
        return new ViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String strReadString = mModel.get(position);

        holder.tv_RFID.setText(strReadString);
        // Even positions are white and odd ones light grey, so three tags read as white, grey,
        // white.
        holder.rl_background.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.argb(255, 240, 240, 240));

    }

    @Override
    public int getItemCount() {
        return mModel.size();
    }

    public interface RecyclerViewClickListener {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_RFID;
        RelativeLayout rl_background;

        public ViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);
            // Because ViewHolder is inner, this assigns the adapter's mListener field, which
            // onClick then reads.
            mListener = listener;
            itemView.setOnClickListener(this);
            tv_RFID = itemView.findViewById(R.id.tv_RFID);
            rl_background = itemView.findViewById(R.id.rl_background);
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION if the row is being removed; it is
            // forwarded unchecked.
            mListener.onItemClick(v, getAdapterPosition());
        }
    }
}
