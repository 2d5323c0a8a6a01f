package com.ixbevia.teamkonnect.classes;

/**
 * An image saved offline that still has to be uploaded to blob storage: the id of its row (a time
 * sheet's TSIID, or "1" for a job's engineer signature and "2" for its customer signature), the task
 * or job it belongs to, and the local path of the image.
 */
public class AzureUploadImage {

    String ID = "";
    String TaskID = "";
    String ImageURL = "";

    public AzureUploadImage(String id, String taskID, String imageURL) {
        this.ID = id;
        this.TaskID = taskID;
        this.ImageURL = imageURL;
    }

    public String getID() {
        return ID;
    }

    public String getTaskID() {
        return TaskID;
    }

    public String getImageURL() {
        return ImageURL;
    }
}
