/*
 * Handles one signature bitmap per run. Online, it writes the bitmap as a PNG named signatureName
 * at the root of external storage, confirms the file exists, and streams it from disk to a block
 * blob, prefixing the blob name with BaseURL if one is set. Offline, it saves the PNG in the
 * TeamKonnect/WorkSignOff folder instead. doInBackground returns 1 for success, 2 for an online
 * failure and 0 for an offline write failure, and onPostExecute passes only 1 to the fragment's
 * SignatureUploadListener as true. Unlike the job variant, a successful offline save reports true.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.ixbevia.teamkonnect.apputil.Crypto;
import com.ixbevia.teamkonnect.classes.AccountContainer;
import com.ixbevia.teamkonnect.listeners.SignatureUploadListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadSignatureProcess extends AsyncTask<Void, Void, Integer> {

    public final static String MODULE = "UploadSignatureProcess";
    public static String TAG = "";
    String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog mProgressDialog = null,dialog=null;
    SignatureUploadListener mCallBack;
    Activity mActivity;
    Fragment mFragment;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    private boolean network_flag = true;
    private Bitmap signatureImage = null;
    private String signatureName = "";
    private CloudBlobContainer container = null;
    private String AccountName = "", AccountKey = "", DecryptedContainerName = "";
    private AccountContainer accountContainer = null;
    private Crypto crypto = null;
    private String key="1234567891123456";
    private File file;
    private boolean progress_flag=true;
    private String BaseURL="";


    public UploadSignatureProcess(Activity mActivity, Fragment mFragment, Bitmap signatureImage,
                                  String signatureName, CloudBlobContainer container,String baseurl,boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.signatureImage = signatureImage;
        this.signatureName = signatureName;
        this.container = container;
        this.BaseURL=baseurl;
        this.network_flag = network_flag;
        // The cast fails right away with ClassCastException if the fragment does not implement
        // SignatureUploadListener.
        mCallBack = (SignatureUploadListener) mFragment;
    }

    @Override
    protected void onPreExecute() {
        if(progress_flag) {
            dialog = ProgressDialog.show(mActivity, "", "Uploading... Please Wait", true);
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        TAG="doInBackground";
        // Starts as 1, so the offline branch reports success unless the file write throws.
        int return_value = 1;

        if (network_flag) //If Network is Available
        {
            try{
                TAG = "Uploading Signature to server";

                // The online path writes to the storage root, not WorkSignOff, and does not create
                // any folder.
                file = new File(Environment.getExternalStorageDirectory()+ File.separator + signatureName);
                file.createNewFile();

                //Convert bitmap to byte array
                Bitmap bitmap = signatureImage;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // A null signatureImage throws NullPointerException here, which the Throwable
                // catch turns into 2.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                byte[] bitmapdata = bos.toByteArray();

                //write the bytes in file
                FileOutputStream fos = new FileOutputStream(file);
                // The finally block closes the stream even when the write fails; the exception
                // then reaches the outer catch and gives 2.
                try {
                    fos.write(bitmapdata);
                } finally {
                    fos.close();
                }

                File sourceFile = Environment.getExternalStorageDirectory();
                // Builds the same path again as a local that hides the file field; it is then read
                // back from disk for the upload.
                File file = new File(sourceFile, signatureName);
                // The check fails, giving 2, only when the path is not a regular file, for example
                // a directory with that name.
                if (file.isFile()&& file.exists()) {
                    if(BaseURL!=null && !BaseURL.isEmpty()){
                        // For example, BaseURL "sig" and signatureName "a.png" produce the blob
                        // "sig/a.png", while the local file keeps "a.png".
                        signatureName = BaseURL+"/"+ signatureName;
                    }
                    CloudBlockBlob blockBlob = container.getBlockBlobReference(signatureName);
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        // The length comes from the file on disk, so it matches the bytes the
                        // stream delivers.
                        blockBlob.upload(fis, file.length());
                    } finally {
                        fis.close();
                    }
                    System.out.println("Uploaded");
                    return_value = 1;
                } else {
                   return_value = 2;
                }

            } catch (Throwable e) {
                Str_Msg = "Unknown Response";
                // Any failure, whether from storage, I/O or a null bitmap, maps to 2, which
                // onPostExecute reports as false.
                return_value = 2;
            }
        }
        else
        {
            TAG = "Saving Signature Image in Sdcard";

            //Creating Folders for storing Images if not present
            String path = Environment.getExternalStorageDirectory() + "/TeamKonnect/WorkSignOff/";
            try {
                File file = new File(path);
                if (!file.exists())
                    file.mkdirs();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            File signatureImgFile = new File(path+signatureName);

            //Creating Empty File
            try {
                // A failed create is only printed; if the path cannot be opened, the
                // FileOutputStream below throws FileNotFoundException and sets 0.
                signatureImgFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //Converting Signature bitmap into byte array
            Bitmap bitmap = signatureImage;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] byteArray = bos.toByteArray();

            // Inserting byte array into file
            try {
                FileOutputStream fos = new FileOutputStream(signatureImgFile);
                try {
                    fos.write(byteArray);
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // 0 marks a failed offline save; like 2, it reports false.
                return_value = 0;
            } catch (IOException e) {
                e.printStackTrace();
                return_value = 0;
            }
        }


        return return_value;
    }


    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        // Only 1 counts as success; 0 (offline write failed) and 2 (upload failed) both report
        // false.
        if (result == 1)
            mCallBack.onUploadSignatureLoaded(true);
        else
                mCallBack.onUploadSignatureLoaded(false);
    }
}
