/*
 * Shows validated assets as rows with product, model and either serial number or RFID, tinting
 * invalid assets. Each of the six constructors records one host screen, and the bind logic changes
 * its behavior by checking which host field is non-null. The host decides whether the divider and
 * delete button appear, and which host's RemoveItem a delete tap calls. Row data comes straight
 * from the caller's list, which is read on every bind.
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

import com.soldanor.dat.Activities.AssetDetailsFragment;
import com.soldanor.dat.Activities.DispatchActivity;
import com.soldanor.dat.Activities.EnquiryActivity;
import com.soldanor.dat.Activities.ReceiveActivity;
import com.soldanor.dat.Activities.RegisterActivity;
import com.soldanor.dat.Activities.ScanActivity;
import com.soldanor.dat.Models.clsValidateAssetResponse;
import com.soldanor.dat.R;

import java.util.List;

public class clsAsset_ListAdapter extends RecyclerView.Adapter<clsAsset_ListAdapter.ViewHolder> {

    /**
     * Exactly one of these six host fields is set by the constructor used. The others stay null
     * for the adapter's whole life.
     */
    private RegisterActivity objRegisterActivity;
    private EnquiryActivity objEnquiryActivity;

    private AssetDetailsFragment objAssetDetailsFragment;
    private ScanActivity objScanActivity;

    private DispatchActivity objDispatchActivity;
    private ReceiveActivity objReceiveActivity;


    private List<clsValidateAssetResponse.AssetDataModelBean> mModel;

    public clsAsset_ListAdapter(List<clsValidateAssetResponse.AssetDataModelBean> model, EnquiryActivity _objEnquiryActivity) {
        mModel = model;
        objEnquiryActivity = _objEnquiryActivity;
    }


    public clsAsset_ListAdapter(List<clsValidateAssetResponse.AssetDataModelBean> model, RegisterActivity _objRegisterActivity) {
        mModel = model;
        objRegisterActivity = _objRegisterActivity;
    }

    public clsAsset_ListAdapter(List<clsValidateAssetResponse.AssetDataModelBean> model, AssetDetailsFragment _objAssetDetailsFragment) {
        mModel = model;
        objAssetDetailsFragment = _objAssetDetailsFragment;
    }

    public clsAsset_ListAdapter(List<clsValidateAssetResponse.AssetDataModelBean> model, ScanActivity _objScanActivity) {
        mModel = model;
        objScanActivity = _objScanActivity;
    }

    public clsAsset_ListAdapter(List<clsValidateAssetResponse.AssetDataModelBean> model, DispatchActivity _objDispatchActivity) {
        mModel = model;
        objDispatchActivity = _objDispatchActivity;
    }

    public clsAsset_ListAdapter(List<clsValidateAssetResponse.AssetDataModelBean> model, ReceiveActivity _objReceiveActivity) {
        mModel = model;
        objReceiveActivity = _objReceiveActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_asset, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final clsValidateAssetResponse.AssetDataModelBean mData = mModel.get(position);

        holder.tv_product.setText(mData.getAnlagenbezeichnungdesObjekts_PlantNameObject());
        holder.tv_Model.setText(mData.getModelName());
        // getEquipmentNr() must be non-null here, because equals is called on it directly. When it
        // is empty, the RFID is shown under the header "RFID No:". Otherwise the equipment number
        // is shown under "Serial No:".
        holder.tv_Manufacturer.setText(mData.getEquipmentNr().equals("") ? mData.getRfid() : mData.getEquipmentNr());
        holder.tv_SerialNumber_header.setText((mData.getEquipmentNr().equals("")) ? "RFID No:" : "Serial No:");

        // The divider is shown for every host except RegisterActivity.
        holder.ll_divider.setVisibility(((objEnquiryActivity != null || objAssetDetailsFragment != null ||
                objScanActivity != null || objDispatchActivity != null || objReceiveActivity != null) ? View.VISIBLE : View.GONE));

        // The delete icon is hidden for Register, Enquiry and Receive hosts. The host never
        // changes, so every row in one adapter gets the same treatment.
        if (objRegisterActivity != null || objEnquiryActivity != null || objReceiveActivity != null)
            holder.iv_delete.setVisibility(View.GONE);
        // The position is captured at bind time. Only Scan, Dispatch and Receive hosts get a
        // RemoveItem call. For an AssetDetailsFragment host, a tap only triggers a refresh.
        holder.iv_delete.setOnClickListener(v -> {

            notifyDataSetChanged();
            if (objScanActivity != null) {
                objScanActivity.RemoveItem(position);
            } else if (objDispatchActivity != null) {
                objDispatchActivity.RemoveItem(position);
            } else if (objReceiveActivity != null) {
                objReceiveActivity.RemoveItem(position);
            }
        });

        // A null, empty or "Valid" status gives a white row. Any other value, such as "Invalid",
        // gives the reddish color argb(255, 245, 182, 169).
        holder.rl_background.setBackgroundColor((mData.getIsValid() == null || mData.getIsValid().equals("")) ||
                (mData.getIsValid().equals("Valid")) ? Color.WHITE : Color.argb(255, 245, 182, 169));

    }

    @Override
    public int getItemCount() {
        return mModel.size();
    }

    /**
     * Caches the row's views once per inflated item_asset layout, so binding skips repeated
     * findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_product, tv_Model, tv_Manufacturer, tv_SerialNumber_header;
        ImageView iv_delete;
        LinearLayout ll_divider;
        RelativeLayout rl_background;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_product = itemView.findViewById(R.id.tv_product);
            tv_Model = itemView.findViewById(R.id.tv_Model);
            tv_Manufacturer = itemView.findViewById(R.id.tv_Manufacturer);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            ll_divider = itemView.findViewById(R.id.ll_divider);
            rl_background = itemView.findViewById(R.id.rl_background);
            tv_SerialNumber_header = itemView.findViewById(R.id.tv_SerialNumber_header);
        }
    }
}
