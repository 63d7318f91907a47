/*
 * Binds a list of asset records to enquiry rows in a RecyclerView, inflating one item_enquiry view
 * per record. Each row shows the asset's name, model and location, plus either its equipment
 * number or, when that is empty, its RFID, with a tinted background marking the RFID case. The
 * checkbox state is read from each record's isSelected flag on every bind. When the adapter is
 * built for extra selection, rows that have an equipment number show the checkbox, and a click on
 * it passes the row position to EnquiryActivity.SelectExtraAsset.
 */
package com.soldanor.dat.Adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldanor.dat.Activities.EnquiryActivity;
import com.soldanor.dat.Models.clsValidateAssetResponse;
import com.soldanor.dat.R;

import java.util.List;

public class clsEnquiry_ListAdapter extends RecyclerView.Adapter<clsEnquiry_ListAdapter.ViewHolder> {
    private EnquiryActivity objEnquiryActivity;
    /**
     * Held by reference to the caller's list, so the adapter must be notified after that list
     * changes.
     */
    private List<clsValidateAssetResponse.AssetDataModelBean> mModel;
    /**
     * When true, rows with a non-empty equipment number show the selection checkbox; when false,
     * no row shows it.
     */
    Boolean IsForExtra = false;

    public clsEnquiry_ListAdapter(List<clsValidateAssetResponse.AssetDataModelBean> model, EnquiryActivity _objEnquiryActivity, Boolean _IsForExtra) {
        mModel = model;
        objEnquiryActivity = _objEnquiryActivity;
        IsForExtra = _IsForExtra;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enquiry, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        clsValidateAssetResponse.AssetDataModelBean data = mModel.get(position);

        holder.radio_select.setChecked(data.isSelected());
        holder.tv_product.setText(data.getAnlagenbezeichnungdesObjekts_PlantNameObject());
        holder.tv_Model.setText(data.getModelName());
        holder.tv_Location.setText(data.getLocationName());
        // getEquipmentNr must not return null, because equals and length are called on it
        // directly. For example, an empty equipment number shows the RFID under "RFID No:" on the
        // tinted background, while "A17" shows "A17" under "Serial No:" on white.
        holder.tv_Manufacturer.setText(data.getEquipmentNr().equals("") ? data.getRfid() : data.getEquipmentNr());
        holder.tv_SerialNumber_header.setText(data.getEquipmentNr().equals("") ? "RFID No:" : "Serial No:");
        holder.rl_background.setBackgroundColor(data.getEquipmentNr().equals("") ? Color.argb(255, 245, 182, 169) : Color.WHITE);
        // Visibility is set on every bind, in both directions, so a recycled view does not keep a
        // checkbox from an earlier row.
        holder.radio_select.setVisibility(IsForExtra && data.getEquipmentNr().length() > 0 ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind because views are recycled, and it passes the
        // position that was current when the row was bound.
        holder.radio_select.setOnClickListener(v -> objEnquiryActivity.SelectExtraAsset(position));

    }

    @Override
    public int getItemCount() {
        return mModel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_product, tv_Model, tv_Manufacturer, tv_SerialNumber_header, tv_Location;
        LinearLayout ll_divider;
        RelativeLayout rl_background;
        CheckBox radio_select;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_product = itemView.findViewById(R.id.tv_product);
            tv_Model = itemView.findViewById(R.id.tv_Model);
            tv_Manufacturer = itemView.findViewById(R.id.tv_Manufacturer);
            ll_divider = itemView.findViewById(R.id.ll_divider);
            rl_background = itemView.findViewById(R.id.rl_background);
            tv_SerialNumber_header = itemView.findViewById(R.id.tv_SerialNumber_header);
            tv_Location = itemView.findViewById(R.id.tv_Location);
            radio_select = itemView.findViewById(R.id.radio_select);


        }
    }
}
