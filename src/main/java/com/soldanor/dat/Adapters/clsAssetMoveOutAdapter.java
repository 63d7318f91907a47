/*
 * Binds a list of validated assets to RecyclerView rows, showing each asset's RFID, item code and
 * item name. Each row reports clicks, with the view and its adapter position, through a
 * RecyclerViewClickListener supplied by the host.
 */
package com.soldanor.dat.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldanor.dat.Models.clsAssetValidation;
import com.soldanor.dat.R;

import java.util.List;

public class clsAssetMoveOutAdapter extends RecyclerView.Adapter<clsAssetMoveOutAdapter.ViewHolder> {

    /**
     * Receives the clicked row view and that row's current adapter position.
     */
    public interface RecyclerViewClickListener {
        void onItemClick(View v, int position);
    }

    private RecyclerViewClickListener mListener;

    /**
     * Holds the caller's list itself, not a copy. Changes made by the caller appear only after a
     * notify call on this adapter.
     */
    private List<clsAssetValidation.AssetData> mModel;

    public clsAssetMoveOutAdapter(List<clsAssetValidation.AssetData> model, RecyclerViewClickListener Listener) {
        mModel = model;
        mListener = Listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_move_out, parent, false);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final clsAssetValidation.AssetData mData = mModel.get(position);

        holder.tv_RFID.setText("RFID # " + mData.getRfid());
        // A null equipment number or asset name prints as an empty value after its label. The RFID
        // is concatenated unchecked, so a null there prints as "null".
        holder.tv_ItemCode.setText("Item Code: " + (mData.getEquipmentNr() != null ? mData.getEquipmentNr() : ""));
        holder.tv_ItemName.setText("Item Name: " + (mData.getAssetName() != null ? mData.getAssetName() : ""));

    }

    @Override
    public int getItemCount() {
        return mModel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_RFID, tv_ItemCode, tv_ItemName;

        public ViewHolder(@NonNull View itemView, RecyclerViewClickListener Listener) {
            super(itemView);
            // Because ViewHolder is an inner class, this assigns the adapter's own mListener,
            // which is the same listener already passed in.
            mListener = Listener;
            itemView.setOnClickListener(this);

            tv_RFID = itemView.findViewById(R.id.tv_RFID);
            tv_ItemCode = itemView.findViewById(R.id.tv_ItemCode);
            tv_ItemName = itemView.findViewById(R.id.tv_ItemName);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item is gone but
            // layout is pending, and that value is passed on unchanged.
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

}
