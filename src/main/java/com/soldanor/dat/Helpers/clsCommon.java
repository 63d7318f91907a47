package com.soldanor.dat.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.rscja.barcode.BarcodeUtility;
import com.rscja.deviceapi.RFIDWithUHFBLE;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.soldanor.dat.R;

/**
 * State shared by all screens: the reader and the 2D scanner, the last camera scan, the call in
 * flight, the preference keys (file "preferences") and the server address.
 */
public class clsCommon {

    public static RFIDWithUHFBLE rfidWithUHF;
    public static BarcodeUtility barcodeUtility;

    // Scan2Activity leaves the decoded text here; the calling screen reads and clears it.
    public static String BarcodeResult = "";
    public static String UserID = "";
    public static APIType CurrentAPIType = APIType.None;

    public static final String UserID_String = "UserID";
    public static final String UserName_String = "UserName";
    public static final String UserFullName_String = "UserFullName";
    public static final String UserPassword_String = "UserPassword";
    public static final String CompanyName_String = "CompanyName";
    public static final String DomainURL_String = "DomainURL";
    public static final String APIToken_String = "APIToken";
    public static final String RefreshToken_String = "RefreshToken";
    public static final String Permissions_String = "Permissions";
    public static final String ShowProductDetails_String = "ShowProductDetails";
    public static final String DepartmentFieldName_String = "DepartmentFieldName";
    public static final String RoomNoFieldName_String = "RoomNoFieldName";

    public enum APIType {
        None, LogIN, APIAuthenticate, LocationList, DepartmentList, RoomList, BuildingList, ProductList,
        ThemeList, GetUserPermission, EquipmentDetails, AssetScan, RegisterAsset, ValidateAsset, GetCustomer,
        AssetMoveOutForSell, BulkAssetSerialization, AssetCountFacilityWise, SaveAssetEnquiry,
        MoveAssetsRFIDEnquiry, DispatchList, ValidateDispatchReceive, CreateReceived, Dispatch, ReceiptList,
        UpdateAsset
    }

    /**
     * The server's base address, ending with "/": the DomainURL_String preference when it holds
     * one, else R.string.default_domain_url.
     */
    public static String BaseURL(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String url = preferences.getString(DomainURL_String, "");
        if (url.equals("")) {
            url = context.getString(R.string.default_domain_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * One single-tag inventory: the EPC of the tag that answered, or "" when none did.
     */
    public static String SingleScan() {
        UHFTAGInfo tagInfo = rfidWithUHF.inventorySingleTag();
        if (tagInfo == null) {
            return "";
        }
        return tagInfo.getEPC();
    }

    /**
     * Settings' region rows to the reader's frequency-mode code: row 0 China 840~845MHz (0x01),
     * 1 ETSI 865~868MHz (0x04), 2 China 920~925MHz (0x02), 3 United States 902~928MHz (0x08).
     */
    public static int getModeByIndex(int index) {
        switch (index) {
            case 1:
                return 0x04;
            case 2:
                return 0x02;
            case 3:
                return 0x08;
            default:
                return 0x01;
        }
    }

    /**
     * The reverse of getModeByIndex; a code it does not give maps to row 0.
     */
    public static int getModeIndex(int mode) {
        switch (mode) {
            case 0x04:
                return 1;
            case 0x02:
                return 2;
            case 0x08:
                return 3;
            default:
                return 0;
        }
    }
}
