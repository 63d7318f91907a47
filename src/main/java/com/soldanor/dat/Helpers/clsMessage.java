/*
 * Keeps every toast and dialog text in one place as public static String fields that screens read
 * by name. The fields are not final, so an assignment anywhere changes the text for every later
 * reader until the process ends.
 */
package com.soldanor.dat.Helpers;

/**
 * Texts shown in toasts and dialogs.
 */
public class clsMessage {

    /**
     * Each text is a full sentence ending in a period or question mark, except Power_Set and RFID,
     * which end in ": " so that a value can follow them.
     */
    public static String Already_Process = "This item has already been scanned.";
    public static String Device_NotFound = "No tag found. Please bring the reader closer to the tag and try again.";
    /**
     * Has the same text as Enter_ValidSerialNumber; they are separate fields, so editing one
     * leaves the other as it is.
     */
    public static String EnterAValidSerialNumber = "Please enter a valid serial number.";
    public static String EnterAValidSerialNumberForRegister = "Please enter a valid serial number before registering a tag.";
    public static String Enter_Email = "Please enter an email address.";
    public static String Enter_Hexadecimal = "Please enter a hexadecimal value.";
    public static String Enter_Password = "Please enter your password.";
    public static String Enter_SerialNumber = "Please enter a serial number.";
    public static String Enter_UserName = "Please enter your username.";
    /**
     * Has the same text as EnterAValidSerialNumber above.
     */
    public static String Enter_ValidSerialNumber = "Please enter a valid serial number.";
    public static String Enter_Valid_Email = "Please enter a valid email address.";
    public static String From_Destination_Location_Different = "The from and destination locations must be different.";
    public static String InvalidAsset = "Invalid asset.";
    /**
     * Logout_Confirmation, RejectConfirmation, Reset_Confirmation and Sync_Confirmation are worded
     * as yes/no questions.
     */
    public static String Logout_Confirmation = "Are you sure you want to log out?";
    public static String NoInternetConnection = "No internet connection. Please check your network and try again.";
    public static String No_Asset_Pending = "No asset is pending for this order.";
    public static String No_Data_Fount = "No data found.";
    /**
     * Ends with a colon and a space, so it reads as a label for whatever text is joined after it.
     */
    public static String Power_Set = "Power: ";
    public static String QR_Code_Barcode_Not_Found = "No QR code or barcode found.";
    public static String RFID = "RFID: ";
    public static String RejectConfirmation = "Are you sure you want to reject this dispatch?";
    public static String Reset_Confirmation = "Are you sure you want to reset?";
    public static String Save_Success = "Saved successfully.";
    public static String ScanAssetBeforeDispatch = "Please scan the assets before dispatch.";
    public static String ScanAssetBeforeReceive = "Please scan the assets before receiving.";
    public static String ScanFail = "Scan failed. Please try again.";
    public static String ScanValidAssetBeforeSubmit = "Please scan at least one valid asset before submitting.";
    /**
     * Covers the opposite case to Device_NotFound: more than one tag was read, rather than none.
     */
    public static String Scan_Multiple = "More than one tag found. Please keep only one tag near the reader.";
    public static String Select_Company = "Please select a company.";
    public static String Select_Destination_Location = "Please select a destination location.";
    public static String Select_From_Location = "Please select a from location.";
    public static String Select_Location = "Please select a location.";
    public static String Select_Product = "Please select a product.";
    public static String StopFail = "Failed to stop scanning.";
    public static String Sync_Confirmation = "Do you want to sync the data now?";
    public static String Write_Data_4_Multiple = "The data length must be a multiple of 4.";
    public static String Write_Failure = "Writing the tag failed. Please try again.";
}
