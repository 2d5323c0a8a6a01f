/*
 * Saves up to two signature bitmaps, one for the customer and one for the engineer, as PNG files
 * in the TeamKonnect/WorkSignOff folder on external storage. When network_flag is true, it also
 * uploads each PNG's bytes as a block blob to the given Azure container, prefixing the blob name
 * with BaseURL if one is set. onPreExecute shows a blocking progress dialog, and doInBackground
 * does the file and blob work off the main thread and returns a status code. onPostExecute
 * dismisses the dialog and tells the fragment, through SignatureUploadListener, whether the upload
 * happened. Only a completed online run yields 1 (true); the offline save and any online failure
 * both yield 3 (false).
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadJobProcess  extends AsyncTask<Void, Void, Integer> {

    public final static String MODULE = "UploadSignatureProcess";
    public static String TAG = "";
    String Str_Status = "", Str_Code = "", Str_ErrorMsg = "", Str_Msg = "", Str_Response = "", Str_Url = "";
    ProgressDialog mProgressDialog = null,dialog=null;
    SignatureUploadListener mCallBack;
    Activity mActivity;
    Fragment mFragment;
    List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
    private boolean network_flag = true;
    private Bitmap EngineerImg = null,CustomerImage=null;
    private String customerName ="", engineerName ="";
    private CloudBlobContainer container = null;
    private String AccountName = "", AccountKey = "", DecryptedContainerName = "";
    private AccountContainer accountContainer = null;
    private Crypto crypto = null;
    /**
     * Holds a fixed string; doInBackground and onPostExecute do not read it.
     */
    private String key="1234567891123456";
    private File engineerFile,customerFile;
    /**
     * Starts as true, so onPreExecute shows the dialog; onPostExecute still null-checks the dialog
     * in case this is false.
     */
    private boolean progress_flag=true;
    private String BaseURL="";

    public UploadJobProcess(Activity mActivity, Fragment mFragment, Bitmap EngineerImg,
                                  Bitmap CustomerImg, String engineerName, String customerName,
                                  CloudBlobContainer container, String baseURL,boolean network_flag) {
        this.mActivity = mActivity;
        this.mFragment = mFragment;
        this.EngineerImg = EngineerImg;
        this.CustomerImage=CustomerImg;
        this.customerName=customerName;
        this.engineerName=engineerName;
        this.container = container;
        this.BaseURL=baseURL;
        this.network_flag = network_flag;
        // The cast runs at construction, so a fragment that does not implement
        // SignatureUploadListener throws ClassCastException here rather than later in
        // onPostExecute.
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
        // Defaults to 3 ("not uploaded"); only the last statement of the online try sets 1, so any
        // exception thrown before it leaves 3.
        int return_value = 3;

        if (network_flag) //If Network is Available
        {
            try{
                TAG = "Uploading Signature to server";

                //Creating Folders for storing Images if not present
                String targetPath = Environment.getExternalStorageDirectory() + "/TeamKonnect/WorkSignOff/";
                // A failed mkdirs is only printed; the later createNewFile then throws
                // IOException, which the outer Throwable catch absorbs, leaving 3.
                try {
                    File file = new File(targetPath);
                    if (!file.exists())
                        file.mkdirs();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if(CustomerImage!=null)
                {
                    //Creating file object of customer signature
                    customerFile = new File(targetPath+customerName);
                    // createNewFile returns false when the file already exists, and
                    // FileOutputStream below overwrites it anyway.
                    customerFile.createNewFile();

                    //Converting Signature bitmap into byte array
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // PNG is lossless, so Android ignores the quality argument of 0.
                    CustomerImage.compress(Bitmap.CompressFormat.PNG, 0, bos);

                    // stream output to the new file
                    try {
                        byte[] byteArray = bos.toByteArray();
                        FileOutputStream fos = new FileOutputStream(customerFile);
                        try {
                            fos.write(byteArray);
                        } finally {
                            fos.close();
                        }
                    } catch (IOException ex) {
                        // A failed local write is only printed; the upload below still goes ahead
                        // from the in-memory bytes.
                        ex.printStackTrace();
                    }

                    // The blob content and its length both come from the in-memory PNG bytes.
                    InputStream input = new ByteArrayInputStream(bos.toByteArray());
                    long filelength = bos.size();

                    // Adds the prefix after the local file was already named. For example, BaseURL
                    // "jobs/42" and customerName "cust.png" give local file WorkSignOff/cust.png
                    // and blob "jobs/42/cust.png".
                    if(BaseURL!=null && !BaseURL.isEmpty()){
                        customerName = BaseURL+"/"+ customerName;
                    }

                    // here we upload the blob.
                    CloudBlockBlob blockBlob = container.getBlockBlobReference(customerName);
                    // A failed upload throws and jumps to the Throwable catch, so the engineer
                    // signature is then neither saved nor uploaded.
                    blockBlob.upload(input, filelength);
                }

                // Follows the customer steps: write a local PNG, then upload the same bytes under
                // the prefixed name.
                if(EngineerImg!=null)
                {
                    //Creating File object of Engineer signature
                    engineerFile = new File(targetPath+engineerName);
                    engineerFile.createNewFile();

                    //Converting Signature bitmap into byte array
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    EngineerImg.compress(Bitmap.CompressFormat.PNG, 0, bos);

                    // stream output to the new file
                    try {
                        byte[] byteArray = bos.toByteArray();
                        FileOutputStream fos = new FileOutputStream(engineerFile);
                        try {
                            fos.write(byteArray);
                        } finally {
                            fos.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    InputStream input = new ByteArrayInputStream(bos.toByteArray());
                    long filelength = bos.size();
                    if(BaseURL!=null && !BaseURL.isEmpty()){
                        engineerName = BaseURL+"/"+ engineerName;
                    }
                    CloudBlockBlob blockBlob = container.getBlockBlobReference(engineerName);
                    blockBlob.upload(input, filelength);
                }
                System.out.println("Uploaded");
                // Also reached when both bitmaps are null, so that case reports success with
                // nothing uploaded.
                return_value = 1;

            } catch (Throwable e) {
                // Catches everything, including storage and I/O failures and errors; return_value
                // stays 3.
                Str_Msg = "Unknown Response";
            }
        }
        else
        {
            TAG = "Saving Signature Image in Sdcard";

            //Creating Folders for storing Images if not present
            String targetPath = Environment.getExternalStorageDirectory() + "/TeamKonnect/WorkSignOff/";
            try {
                File file = new File(targetPath);
                if (!file.exists())
                    file.mkdirs();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // These locals hide the fields of the same names. Both files are created up front, so
            // a null bitmap still leaves an empty file behind.
            File customerFile  = new File(targetPath+customerName);
            File engineerFile = new File(targetPath+engineerName);
            //Creating Empty File
            try {
                customerFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //Creating Empty File
            try {
                engineerFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(CustomerImage!=null)
            {
                //Converting Signature bitmap into byte array
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                CustomerImage.compress(Bitmap.CompressFormat.PNG, 0, bos);
                byte[] byteArray = bos.toByteArray();

                // stream output to the new file
                try {
                    FileOutputStream fos = new FileOutputStream(customerFile);
                    try {
                        fos.write(byteArray);
                    } finally {
                        fos.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            if(EngineerImg!=null)
            {
                //Converting Signature bitmap into byte array
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                EngineerImg.compress(Bitmap.CompressFormat.PNG, 0, bos);

                // stream output to the new file
                try {
                    byte[] byteArray = bos.toByteArray();
                    FileOutputStream fos = new FileOutputStream(engineerFile);
                    try {
                        fos.write(byteArray);
                    } finally {
                        fos.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // The offline branch always returns 3, so the listener gets false even when both files
            // were written.
            return_value = 3;
        }


        return return_value;
    }


    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        System.out.println("result : " + result);

        // Checks for null because no dialog exists when progress_flag was false, and checks
        // isShowing to avoid dismissing one that is already gone.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        // Unboxes result; 3 means offline or failed, and any other value (only 1 is returned)
        // means uploaded.
        if (result == 3)
            mCallBack.onUploadSignatureLoaded(false);
        else
                mCallBack.onUploadSignatureLoaded(true);
    }

}
