/*
 * Shows the assets scanned for a dispatch or a receipt, each with product, model, serial number or
 * RFID, movement count and a status line. The constructor used records whether a DispatchActivity
 * or a ReceiveActivity is the host. The host decides whether rows can be deleted through its
 * RemoveItem. Each row's isValid value and alreadyReceived flag together choose which detail rows
 * are shown, the status text and the background color.
 */
package com.soldanor.dat.Adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldanor.dat.Activities.DispatchActivity;
import com.soldanor.dat.Activities.ReceiveActivity;
import com.soldanor.dat.Models.clsValidateAssetResponse;
import com.soldanor.dat.R;

import java.util.List;

public class clsDispatchAsset_ListAdapter extends RecyclerView.Adapter<clsDispatchAsset_ListAdapter.ViewHolder> {

    /**
     * Only one of these two fields is non-null, depending on the constructor used.
     */
    private DispatchActivity objDispatchActivity;
    private ReceiveActivity objReceiveActivity;

    private List<clsValidateAssetResponse.AssetDataModelBean> mModel;

    public clsDispatchAsset_ListAdapter(List<clsValidateAssetResponse.AssetDataModelBean> model, DispatchActivity _objDispatchActivity) {
        mModel = model;
        objDispatchActivity = _objDispatchActivity;
    }

    public clsDispatchAsset_ListAdapter(List<clsValidateAssetResponse.AssetDataModelBean> model, ReceiveActivity _objReceiveActivity) {
        mModel = model;
        objReceiveActivity = _objReceiveActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispatch_asset, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final clsValidateAssetResponse.AssetDataModelBean mData = mModel.get(position);

        holder.tv_product.setText(mData.getAnlagenbezeichnungdesObjekts_PlantNameObject());
        holder.tv_Model.setText(mData.getModelName());
        // As in the general asset list, getEquipmentNr() must be non-null. When it is empty, the
        // RFID is shown with the "RFID No:" header.
        holder.tv_Manufacturer.setText(mData.getEquipmentNr().equals("") ? mData.getRfid() : mData.getEquipmentNr());
        // The movement count is shown as a plain number string.
        holder.tv_moved_count.setText(String.valueOf(mData.getAssetMovementCount()));
        holder.tv_SerialNumber_header.setText((mData.getEquipmentNr().equals("")) ? "RFID No:" : "Serial No:");


        // A Receive host hides delete. For a Dispatch host, a tap calls RemoveItem with the
        // position captured when the row was bound.
        if (objReceiveActivity != null)
            holder.iv_delete.setVisibility(View.GONE);
        holder.iv_delete.setOnClickListener(v -> {

            notifyDataSetChanged();
            if (objDispatchActivity != null) {
                objDispatchActivity.RemoveItem(position);
            } else if (objReceiveActivity != null) {
                objReceiveActivity.RemoveItem(position);
            }
        });

        // The model, name and movement-count rows share one rule: they show only for a null, empty
        // or "Valid" status. For "Invalid", for example, all three are hidden and only the
        // identifier and status remain.
        holder.ll_model.setVisibility((mData.getIsValid() == null || mData.getIsValid().equals("")) ||
                (mData.getIsValid().equals("Valid")) ? View.VISIBLE : View.GONE);

        holder.ll_name.setVisibility((mData.getIsValid() == null || mData.getIsValid().equals("")) ||
                (mData.getIsValid().equals("Valid")) ? View.VISIBLE : View.GONE);

        holder.rl_moved_count.setVisibility((mData.getIsValid() == null || mData.getIsValid().equals("")) ||
                (mData.getIsValid().equals("Valid")) ? View.VISIBLE : View.GONE);

        // alreadyReceived takes priority over validity. An already received asset reads "Already
        // Received" even when its status is not valid. Otherwise the same validity rule picks
        // "Valid" or "Unknown Asset".
        holder.tv_Status.setText(mData.isAlreadyReceived() ? "Already Received" :
                (mData.getIsValid() == null || mData.getIsValid().equals("")) || (mData.getIsValid().equals("Valid")) ? "Valid" : "Unknown Asset");


        // Follows the same order as the status text. Already received rows are green, argb(255,
        // 122, 207, 152). Valid rows are white. All other rows get argb(255, 245, 182, 169).
        holder.rl_background.setBackgroundColor((mData.isAlreadyReceived()) ? Color.argb(255, 122, 207, 152) :
                (mData.getIsValid() == null || mData.getIsValid().equals("")) || (mData.getIsValid().equals("Valid")) ? Color.WHITE : Color.argb(255, 245, 182, 169));

    }

    @Override
    public int getItemCount() {
        return mModel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_product, tv_Model, tv_Manufacturer, tv_SerialNumber_header,tv_moved_count,tv_Status;
        ImageView iv_delete;
        LinearLayout ll_divider, ll_name, ll_model;
        RelativeLayout rl_background, rl_moved_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_product = itemView.findViewById(R.id.tv_product);
            tv_Model = itemView.findViewById(R.id.tv_Model);
            tv_Manufacturer = itemView.findViewById(R.id.tv_Manufacturer);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            ll_divider = itemView.findViewById(R.id.ll_divider);
            rl_background = itemView.findViewById(R.id.rl_background);
            tv_SerialNumber_header = itemView.findViewById(R.id.tv_SerialNumber_header);
            tv_moved_count = itemView.findViewById(R.id.tv_moved_count);
            tv_Status = itemView.findViewById(R.id.tv_Status);
            ll_name = itemView.findViewById(R.id.ll_name);
            ll_model = itemView.findViewById(R.id.ll_model);
            rl_moved_count = itemView.findViewById(R.id.rl_moved_count);
        }
    }
}
