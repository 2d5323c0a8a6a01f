/*
 * Holds the schema as data and the generic row access the other helpers build on. TABLES drives
 * three steps: createTables turns each entry into CREATE TABLE IF NOT EXISTS, onOpen looks for the
 * last entry's table to decide whether to run it, and clearDataAll deletes from every entry.
 * getTableRows, saveTableRows and clearTable work on any table by name and move rows as JSON
 * objects of column name to string, so records can be stored and read back without per-table code.
 * The methods that touch rows each open the database, do their work and close it; failures are
 * logged and yield an empty or zero result instead of an exception.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the App*Helper classes: opens TeamKonnect.sqlite and creates the tables named in ConsDB
 * (their columns as ConsDB lists them) plus LocalNotification. MySQLiteHelper opens the same file
 * at the same version and creates nothing in onCreate, so whichever helper opens the file first,
 * the tables are created here when they are missing.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String MODULE = "DatabaseHelper";
    /**
     * Static and shared by every instance; each method sets it to its own name, and
     * getText(String, String) logs with whatever value the caller left in it.
     */
    public static String TAG = "";

    /**
     * Table name and its columns. A column without a type is TEXT; SortOrder, RowNo and StageType
     * are INTEGER so that ORDER BY sorts them as numbers. The tables MySQLiteHelper also creates
     * use its definitions. SiteMedia is left out: ConsDB declares no column for it.
     */
    static final String[][] TABLES = {
            {ConsDB.TABLE_JOBTITLE, "JobTitle,JobTitleID,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,DeletedBy,DeletedDate,DeletedFlag"},
            {ConsDB.TABLE_CUSTOMERTYPE, "CustomerTypeID,CustomerTypeName,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,DeletedBy,DeletedDate,DeletedFlag"},
            {ConsDB.TABLE_COUNTRY, "CountryID,CountryName,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,DeletedBy,DeletedDate,DeletedFlag"},
            {ConsDB.TABLE_COUNTY, "CountyID,CountyName,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,DeletedBy,DeletedDate,DeletedFlag"},
            {ConsDB.TABLE_POSTCODE, "PostCodeID,PostCodeName,SortOrder INTEGER,CreatedOn,ModifiedBy,ModifedOn,IsDeleted"},
            {ConsDB.TABLE_TASKSTATUS, "TaskStatus,ID,IsDeleted,CreatedOn,ModifiedBy,ModifiedOn"},
            {ConsDB.TABLE_DEPARTMENT, "DepartmentID,DepartmentName,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,DeletedBy,DeletedDate,DeletedFlag"},
            {ConsDB.TABLE_TMORDER, "OrderById int,OrderByName text,SortOrder int"},
            {ConsDB.TABLE_TMFILTER, "FilterId int,FilterName text,SortOrder int"},
            {ConsDB.TABLE_TMSORT, "SortById int,SortByName text,SortOrder int"},
            {ConsDB.TABLE_BLSORT, "SortById int,SortByName text,SortOrder int"},
            {ConsDB.TABLE_CATEGORY, "CategoryID,CategoryName,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,DeletedBy,DeletedDate,DeletedFlag"},
            {ConsDB.TABLE_COMPANY, "CompanyID,ParentCompanyID,UserID,CompanyName,AccountManagerID,CustomerTypeID,Address1,Address2,CountryID,CountyID,PostCode,PostCodeNo,Branch,PhoneNo,FaxNo,EmailID,Website,FaceBook,Twitter,LinkedIN,GooglePlus,Suppliers,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,DeletedBy,DeletedDate,DeletedFlag,OldRefCompanyID,OLDRefUserID,OldRefAccountManager,Latitude,Longitude,AccountNo"},
            {ConsDB.TABLE_CONTACT, "ContactID,UserID,CompanyID,FirstName,Surname,Title,JobTitleID,DepartmentID,PhoneNo,FaxNo,MobileNo,EmailID,IsPrimaryContact,Unsubscribe,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,DeletedBy,DeletedDate,DeletedFlag"},
            {ConsDB.TABLE_TASK, "TaskID,RecordID,EntityID,AssignedBy,AssignedByDate,DueOn,Priority,Flagged,Details,TaskTitle,AssignTo,AssignedOn,IsDeleted,CompletedOn,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,Status,TimeSpent,IsChildTaskExist,IsTimeSheetExist,ParentTaskID,IsRecurringParent,RecurringTaskID,ProjectChatHistoryID,IsAssignedUserSignRequired,IsSharedUserSignRequired"},
            {ConsDB.TABLE_TASKCATEGORY, "CategoryName,ID,IsDeleted,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn"},
            {ConsDB.TABLE_TASKPRIORITY, "Priority,ID,IsDeleted,CreatedOn,ModifiedBy,ModifiedOn"},
            {ConsDB.TABLE_TASKTIMESHEET, "TSIID,TaskID,TSDate,IsDeleted,StartTime,EndTime,TimeSpent,Comments,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,CategoryID,IsDelayedTaskEvent,DelayedDate,NoOfDelayedDays,WorkSignOffStatus,SignatureNotRequired,SignOffImageURL,AuthorisedByName"},
            {ConsDB.TABLE_HISTORYWALL, "HistoryWallID,TOUser,ActionComments,DocumentName,ActionType,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,EntityID,RecordID,IsDeleted"},
            {ConsDB.TABLE_ASSIGNTO, "UserID,UserName,FirstName,Surname,UserTypeID,Title,JobTitleID,DepartmentID,PhoneNo,EmailID,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,DeletedBy,DeletedDate,DeletedFlag"},
            {ConsDB.TABLE_ALLUSERS, "UserID,UserName,Password,FirstName,Surname,UserTypeID,Title,JobTitleID,DepartmentID,PhoneNo,EmailID,CompanyID,ContactID,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,DeletedBy,DeletedDate,DeletedFlag,StatusCode,ProfileImageURL,IsSharepointRights,IsProjectRights"},
            {ConsDB.TABLE_TASKSHARES, "TShare,TaskID,UserID,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsDeleted"},
            {ConsDB.TABLE_TASKCATEGORIES, "TaskId,CategoryId,CreatedBy,CreatedDate"},
            {ConsDB.TABLE_SETTINGS, "SiteURL,UserID,LastSyncTime"},
            {ConsDB.TABLE_MediaDetails, "MediaID,JobID,MediaName,MediaThumbName,MediaDate,Latiude,MediaGUID,Longitude,MediaType"},
            {ConsDB.TABLE_NOTIFICATION, "NotificationId,TaskId,TaskTitle,UserId,NotificationUserName,HistoryWallId,RecordId,EntityId,IsNotified,NotificationCreatedDate,NotificationMessage"},
            {ConsDB.TABLE_UPDATECOMPANY, "CompanyID,ParentCompanyID,UserID,CompanyName,AccountManagerID,CustomerTypeID,Address1,Address2,CountryID,CountyID,PostCode,PostCodeNo,Branch,PhoneNo,FaxNo,EmailID,Website,FaceBook,Twitter,LinkedIN,GooglePlus,Suppliers,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,DeletedBy,DeletedDate,DeletedFlag,OldRefCompanyID,OLDRefUserID,OldRefAccountManager,Latitude,Longitude,AccountNo"},
            {ConsDB.TABLE_UPDATECONTACT, "ContactID,UserID,CompanyID,FirstName,Surname,Title,JobTitleID,DepartmentID,PhoneNo,FaxNo,MobileNo,EmailID,IsPrimaryContact,Unsubscribe,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,DeletedBy,DeletedDate,DeletedFlag"},
            {ConsDB.TABLE_UPDATEHISTORYWALL, "HistoryWallID,TOUser,ActionComments,DocumentName,ActionType,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,EntityID,RecordID,IsDeleted,IsUpdated"},
            {ConsDB.TABLE_UPDATETASK, "TaskID,RecordID,EntityID,AssignedBy,AssignedByDate,DueOn,Priority,Flagged,Details,TaskTitle,AssignTo,AssignedOn,IsDeleted,CompletedOn,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,Status,TimeSpent,IsChildTaskExist,IsTimeSheetExist,ParentTaskID,IsAssignedUserSignRequired,IsSharedUserSignRequired,ProjectChatHistoryID"},
            {ConsDB.TABLE_UPDATE_JOB, "WorkCompleted,ScheduledDate,EstimatedTime,SharedUserIds,Status,JobId,JobDescription,JobTitle"},
            {ConsDB.TABLE_UPDATETASKSHARES, "TShare,TaskID,UserID,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsDeleted"},
            {ConsDB.TABLE_UPDATETASKCATEGORIES, "TaskId,CategoryId,CreatedBy,CreatedDate"},
            {ConsDB.TABLE_UPDATECOMPANYCATEGORY, "CategoryID,CompanyID,CreatedBy,CreatedDate"},
            {ConsDB.TABLE_TASKGROUP, "EntityId INTEGER,TaskCount INTEGER,TaskType"},
            {ConsDB.TABLE_UPDATETASKTIMESHEET, "TSIID,TaskID,TSDate,IsDeleted,StartTime,EndTime,TimeSpent,Comments,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,CategoryID,IsDelayedTaskEvent,DelayedDate,NoOfDelayedDays,WorkSignOffStatus,SignatureNotRequired,SignOffImageURL,AuthorisedByName"},
            {ConsDB.TABLE_TMMENU, "TaskMenuId int,TaskMenuName text,TaskMenuSortOrder int"},
            {ConsDB.TABLE_USER, "UserName,Password,FirstName,Surname,UserID,Address1,UserTypeID,Title,JobTitleID,DepartmentID,EmailID,PhoneNo,CreatedDate,ServerDate,PreviousSyncDate,ModifiedDate,LoginStatus,IsRememberable,ProjectSyncDate"},
            {ConsDB.TABLE_USERTYPE, "UserTypeID,UserTypeName,IsManageProjects"},
            {ConsDB.TABLE_TaskFilters, "Id int,Name text,SortOrder int,Type int"},
            {ConsDB.TABLE_AssociatedQuotation, "filename,JobId"},
            {ConsDB.TABLE_JOBSTATUS, "ID,JobStatus,CreatedOn,ModifedOn,ModifiedBy,IsDeleted"},
            {ConsDB.TABLE_ASSETS, "RecordID,EntityID,Type,Name,ImageID,FileName,FileDownloadURL,UploadedDate,UploadedBy,DeletedFlag,Images"},
            {ConsDB.TABLE_QUOTATIONMANAGER, "IsJobExists,QuotationName,RecordId,EntityId,TemplateId,QuotationDate,QuotationNo,StyleId,IsApproved,QuotationId,CompanyId,ContactId,IsLatestDocument,DeletedFlag,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,DeletedBy,DeletedDate,QuotoRunningNo,IsLinkToSharePoint"},
            {ConsDB.TABLE_QUOTATIONITEMS, "ItemDescription,Quantity,CostPrice,SellingPrice,QuotationId,QuotationTransId,ProductCode,ProductName,ProductId,QuotationHeaderId,TotalAmount,VATPercentage,VATAmount,MarginAmount,SortOrder INTEGER,IsSelected,DeletedFlag"},
            {ConsDB.TABLE_Groups, "GroupID,GroupName,ManagerID,ShareCalls,DeletedFlag,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate"},
            {ConsDB.TABLE_UserGroups, "ID,GroupID,UserID,DeletedFlag,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate"},
            {ConsDB.TABLE_BusinessProject, "BusinessProjectID,BusinessProjectName,BusinessProjectAddress,IsDeleted,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn"},
            {ConsDB.TABLE_PRODUCTS, "ProductID,ProductName,ProductCode,ProductDescription,CostPrice,SellingPrice,DiscountPercentage,ShippingCode,ShippingCharges,VATPercentage,DeletedFlag,ModifiedDate,ProductCategoryID,ModifiedBy,CreatedBy,CreatedDate,ProductSubCategoryId,ManufacturerName"},
            {ConsDB.TABLE_PRODUCTCATEGORY, "ProductCategoryId,ProductCategoryName,DeletedFlag"},
            {ConsDB.TABLE_PRODUCTSUBCATEGORY, "ProductCategoryId,ProductSubCategoryId,ProductSubCategoryName,DeletedFlag"},
            {ConsDB.TABLE_QUOTATIONHEADERS, "QuotationHeaderName,QuotationHeaderId,QuotationId,SortOrder INTEGER,DeletedFlag,uploadflg"},
            {ConsDB.TABLE_Documents, "EntityID,RecordID,FileName,FileID,FileRelationType,IsDeleted,CreatedOn,CreatedBy,ModifiedOn,ModifiedBy,FileDownloadURL,UploadedByName,UploadedBy"},
            {ConsDB.TABLE_azuestorageinfo, "UserId,UserName,StorageName,StorageKey,StorageURL,ContainerName,SignaturesPath,TaggedImagesVideosPath,ChecklistImagesPath,HistoryWallImagesPath,ChecklistSignaturePath"},
            {ConsDB.TABLE_AlbumsDetails, "AlbumName,Id,CreatedDate"},
            {ConsDB.TABLE_JOBPARTS, "JobPartId,QuotationItemId,Quantity,JobId,DeletedFlag,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,ProductID,IsUpdated"},
            {ConsDB.TABLE_StringMap, "StringMapID,StringMapDescription,FieldID,EntityID,IsActive,IsDefault,SortOrder INTEGER,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,CustomText,IsDeleted"},
            {ConsDB.TABLE_CallDetails, "CallID,CompanyCallID,Comments,CallDateTime,UserID,StageID,IsLatestCall,DeletedFlag,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsReScheduled,NextCallDateTime,IsUpdated"},
            {ConsDB.TABLE_CompanyCall, "CompanyCallID,CompanyID,ContactID,UserID,Interest,Value,RefCompanyCallID,IsActiveStatus,DeletedFlag,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,OpportunityDateTime,ContractExpirydate,ManagerID,InitialCallDateTime,SourceFieldID,InterestID,IsShared,CompetitorID,IsUpdated,BusinessProjectID"},
            {ConsDB.TABLE_COMPANYVISITS, "CVId,RecordID,EntityID,IsUpdated,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate"},
            {ConsDB.TABLE_COMPANYVISITDETAILS, "CVTId,CVId,SiteArrivalDate,ArrivalLatitude,ArrivalLongitude,SiteLeftDate,LeftLatitude,LeftLongitude,IsUpdated,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate"},
            {ConsDB.TABLE_COMPANYCATEGORY, "CompanyID,CategoryID"},
            {ConsDB.TABLE_CompanyCallInterest, "InterestID,CompanyCallID,ProductID,InterestValue,Qty,IsDeleted,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsUpdated"},
            {ConsDB.TABLE_CallStages, "StageID,StageName,StageType INTEGER,SortOrder INTEGER,IsClosedStatus,DeletedFlag,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn"},
            {ConsDB.TABLE_JOB, "JobId,JobTitle,JobDescription,PONumber,Engineer,Model,SerialNo,Labour,Travel,MachineHours,IsRepair,FurtherWorkReq,WorkCompleted,ScheduledDate,CompanyId,ContactId,QuotationId,EstimatedType,EstimatedTime,Status,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,TimeSpent,CompletedOn,NameOfPerson,Signature,DeletedFlag,JobRunningNo,JobRefNo,IsUpdated,IsLinkToSharepoint,CategoryID,CustomerSignName,CustomerSignURL"},
            {ConsDB.TABLE_JOBSHARES, "JShare,JobId,UserID,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsUpdated,IsDeleted"},
            {ConsDB.TABLE_JobNotify, "JobNotifyID,JobID,UserID,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsUpdated,IsDeleted"},
            {ConsDB.TABLE_JobRepair, "JobRepairID,JobID,TaskID,RecordID,EntityID,DealerID,DealerContactID,FaultCategoryID,FaultDate,HoursTypeID,TestTypeID,ActionsTaken,InvoiceNo,RepairCost,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsUpdated,IsDeleted"},
            {ConsDB.TABLE_TASKNOTIFY, "TaskNotifyID,TaskID,UserID,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsUpdated,IsDeleted,TempDeletion"},
            {ConsDB.TABLE_CHECKLIST, "CheckListID,ListNumber,ListName,ListDescription,Version,IsAllMandatory,IsPhotoRequired,IsCommentsRequired,IsSignatureRequired,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,DeletedBy,DeletedOn,IsDeleted"},
            {ConsDB.TABLE_CHECKLISTASSETS, "CLAssetID,CLAssetNo,CLAssetName,CLAssetDescription,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsDeleted"},
            {ConsDB.TABLE_CHECKLISFIELDTYPE, "FieldTypeID,DataTypeID,FieldTypeName,SortOrder INTEGER,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsDeleted"},
            {ConsDB.TABLE_CHECKLISTFIELDS, "CheckListFieldID,CheckListID,FieldDescription,FieldTypeID,FieldLabel,IsMandatory,IsQuestion,RowNo INTEGER,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsDeleted,IsNowDate"},
            {ConsDB.TABLE_CHECKLISTFIELDTYPEVALUES, "CheckListFieldTypeValueID,CheckListFieldID,CLFieldTypeValueDescription,CheckListID,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsDeleted"},
            {ConsDB.TABLE_CHECKLISTHEADER, "CheckListHeaderID,CheckListId,HeaderName,RowNo INTEGER,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,DeletedOn,DeletedBy,IsDeleted"},
            {ConsDB.TABLE_CHECKLISTNOTES, "CheckListNotesID,CheckListID,Notes,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsDeleted"},
            {ConsDB.TABLE_CHECKLISTQUESRULES, "CLQuestionRulesID,CheckListID,CheckListQuestionID,Rules,RulesValues,MaximumValue,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,CheckListHeaderID,IsDeleted,DeletedOn,DeletedBy"},
            {ConsDB.TABLE_CHECKLISTQUESTIONTYPEVALUES, "QuestionTypeValueID,QuestionTypeControlID,QuestionTypeID,QuestionTypeValueDescription,SortOrder INTEGER,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsDeleted"},
            {ConsDB.TABLE_CHECKLISTSIGNATURES, "CheckListSignID,CheckListID,TaskID,UserID,SignTypeId,SignatureImageURL,SignatureByName,SignatureDate,IsUpdated,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsDeleted"},
            {ConsDB.TABLE_CHECKLISTTASKCOREMULTIPLE, "CheckListTaskCoreMultipleID,CheckListTaskCoreID,CoreValue,CoreValueDescription,CreatedBy,CreatedOn,IsDeleted,IsUpdated"},
            {ConsDB.TABLE_CHECKLISTTASKCOREVALUES, "CheckListTaskCoreID,CheckListFieldID,TaskID,CoreValue,FieldDataTypeID,CheckListID,IsUpdated,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsDeleted"},
            {ConsDB.TABLE_CHECKLISTCOMMENTS, "CheckListCommentsID,CheckListID,TaskID,Comments,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsUpdated,IsDeleted"},
            {ConsDB.TABLE_CHECKLISTENTRY, "CheckListEntryID,CheckListID,TaskID,IsCompleted,ListStatus,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,DeletedBy,DeletedOn,CompletedBy,CompletedOn,IsUpdated,IsDeleted,SignOffComments,SignatureImageURL,SignatureByName,IsNotesAccepted"},
            {ConsDB.TABLE_CHECKLISTENTRYHEADER, "CheckListEntryHeaderID,CheckListEntryID,CheckListHeaderID,CheckListHeaderName,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsDeleted"},
            {ConsDB.TABLE_CHECKLISTENTRYQUESTIONS, "CLEntryQuestionID,CheckListEntryID,CheckListQuestionID,CheckListFieldID,CheckListHeaderID,QuestionControlTypeID,CheckListQuestion,Answer,PhotoLocation,AnswerIsMandatory,PhotoIsMandatory,CommentIsMandatory,RowNo INTEGER,CheckListRulesID,EntryComments,IsFlag,CreatedBy,CreatedOn,ModifiedBy,ModifiedOn,IsHidden,IsDeleted,IsUpdated"},
            {ConsDB.TABLE_CHECKLISTENTRYQUESMULTIPLE, "ChecklistEntryQuesMultipleID,CheckListFieldTypeValueID,CLFieldTypeValueDescription,CheckListEntryQuesID,CreatedBy,CreatedOn,IsUpdated"},
            {ConsDB.TABLE_ProjectDetails, "ProjectID,ProjectName,ProjectDescription,IsPrivate,ProjectOwnerID,ProjectCategoryID,IsUpdated,IsDeleted,StartedDate,ScheduledEndDate,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate"},
            {ConsDB.TABLE_ProjectCategory, "ProjectCategoryID,ProjectCategoryName,IsUpdated,IsDeleted,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate"},
            {ConsDB.TABLE_ProjectCategoryFavourites, "FavouriteID,ProjectCategoryID,UserID,IsUpdated,IsDeleted,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate"},
            {ConsDB.TABLE_ProjectMembers, "ProjectMemberID,UserID,ProjectID,IsUpdated,IsDeleted,IsInvited,IsAccepted,AcceptedDate,IsDeclined,DeclinedDate,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate"},
            {ConsDB.TABLE_ProjectGroups, "ProjectUserGroupID,GroupID,ProjectID,IsUpdated,IsDeleted,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate"},
            {ConsDB.TABLE_VideoAssistSupport, "CallID,ArchiveID,SessionID,TokenID,CallRequestedBy,CallAcceptedBy,AppStatus,CustomerComments,EngineerComments,IsVideo,IsAudio,IsUpdated,IsDeleted,DeletedBy,DeletedDate,ModifiedBy,ModifiedDate,CreatedBy,CreatedDate,IsLatestCall,CallStatusId,CallTitle,ServerStatus,CallConnectedOn,CallEndedOn,CallEstablishedOn"},
            {ConsDB.TABLE_VideoCallStatus, "VideoCallStatusId,VideoCallStatusDescription,IsDeleted,CreatedBy,CreatedOn,ModifiedBy,ModifedOn,SortOrder INTEGER"},
            {ConsDB.TABLE_ChatFileProjects, "ProjectChatFileID,ProjectID,FileURL,FilePreviewURL,CreatedDate,ModifiedDate,CreatedBy,ModifiedBy,UploadedBy,IsDeleted,FileName,FolderID,LibraryID,LibraryName"},
            {ConsDB.TABLE_ChatHistoryProjects, "ProjectChatHistoryID,ProjectID,ProjectChatFileID,ChatContentTypeID,ChatContentDescription,FromUserID,IsFlagged,FlaggedBy,FlaggedDate,UnFlaggedBy,UnFlaggedDate,IsRead,IsDeleted,IsStrikeThrough,IsEdited,LastEditedBy,LastEditedDate,IsUpdated,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate"},
            {ConsDB.TABLE_ChatHistoryIndividuals, "IndividualChatHistoryID,IndividualChatFileID,ChatContentTypeID,ChatContentDescription,SentBy,SentTo,IsFlagged,FlaggedBy,FlaggedDate,UnFlaggedBy,UnFlaggedDate,IsRead,IsDeleted,IsStrikeThrough,IsEdited,LastEditedBy,LastEditedDate,ParentID,IsChild,IsUpdated,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate"},
            {ConsDB.TABLE_CASEDETAILS, "CaseID,CaseNumber,CaseTitle,CaseDescription,CompanyID,ContactID,AssignedTo,CreatedBy,CreatedDate,ModifiedBy,ModifiedDate,DeletedFlag"},
            // Read and written by AppLocalNotificationHelper; ConsDB names no constant for it.
            {"LocalNotification", "_Id INTEGER PRIMARY KEY AUTOINCREMENT,NotificationId,TaskId,TaskTitle,UserId,NotificationUserName,HistoryWallId,RecordId,EntityId,IsNotified,NotificationCreatedDate,NotificationMessage,IsSync,IsTask"},
            {ConsDB.TABLE_ErrorReport, "_id INTEGER PRIMARY KEY AUTOINCREMENT,ErrorMsg,UserMsg,ErrorDateTime,Scrn,Scrn1,AppStatus,AppVersion,AndroidVersion,DeviceBrandModel,DeviceID,SiteURL,SyncErrorURL,LoggedinUsername,LastSyncDateTime,LastUpdatedDateTime,Enableautosync,Autosyncinterval,EnableNotification,Checkfornotification,NotificationSound"}
    };

    /** The context the helper was made with; subclasses open other helpers with it. */
    protected Context context;

    /**
     * Nothing is opened here; SQLiteOpenHelper opens the file on the first getWritableDatabase
     * call, running onCreate, onUpgrade and onOpen as needed. A null factory gives the default
     * cursors.
     */
    public DatabaseHelper(Context context) {
        super(context, ConsDB.DATABASE_NAME, null, ConsDB.DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file does not exist yet; SQLiteOpenHelper runs it inside its own
        // transaction, so a failing CREATE leaves no partial schema.
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only tables that are missing get created. CREATE TABLE IF NOT EXISTS leaves an existing
        // table as it is, so a column added to an entry already in TABLES does not reach a
        // database made before, and nothing is dropped.
        createTables(db);
    }

    /**
     * The file may have been created by MySQLiteHelper, whose onCreate makes no table. ErrorReport
     * is created last, so its absence means the tables have not all been made yet.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // A read-only database cannot take CREATE TABLE, so the check is skipped there.
        if (db.isReadOnly()) return;
        // Looks up the last entry of TABLES in sqlite_master. Because only that table is checked,
        // a new entry must go last to be created on databases that already exist: placed anywhere
        // else, the last table is found and the new one is only made by onCreate or onUpgrade. The
        // cursor is closed before the transaction begins.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{TABLES[TABLES.length - 1][0]})) {
            if (c.moveToFirst()) return;
        }
        // All the CREATE statements commit together; if one throws, none are kept, the last table
        // stays absent and the next open tries again.
        db.beginTransaction();
        try {
            createTables(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * For each entry, the column list is split on commas and a column holding no space gets TEXT
     * appended. For example "AlbumName,Id,CreatedDate" becomes "(AlbumName TEXT,Id
     * TEXT,CreatedDate TEXT)", while "SortOrder INTEGER" or "_Id INTEGER PRIMARY KEY
     * AUTOINCREMENT" is copied as written. A space after a comma would stay in the split piece, so
     * that column would get no TEXT; the lists must keep commas with no spaces around them.
     */
    private void createTables(SQLiteDatabase db) {
        for (String[] table : TABLES) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table[0]).append("(");
            String[] columns = table[1].split(",");
            for (int i = 0; i < columns.length; i++) {
                // A comma goes before every column but the first, so the list has no trailing
                // separator.
                sql.append(i > 0 ? "," : "").append(columns[i]);
                if (!columns[i].contains(" ")) sql.append(" TEXT");
            }
            // execSQL throws on a bad definition, which stops the loop; in onOpen that rolls back
            // every table made so far.
            db.execSQL(sql.append(")").toString());
        }
    }

    /**
     * Deletes every row of every table (on logout); the tables stay.
     */
    public void clearDataAll() {
        TAG = "clearDataAll";
        Log.d(MODULE, TAG);
        SQLiteDatabase db = null;
        try {
            // Opening here also runs onOpen, so the tables exist before the deletes.
            db = this.getWritableDatabase();
            // One transaction for all tables: if any delete throws, setTransactionSuccessful is
            // skipped and endTransaction in the finally block rolls every table back, so the
            // database is either wholly emptied or left as it was.
            db.beginTransaction();
            for (String[] table : TABLES) {
                // A null where clause removes all rows and keeps the table. Only tables listed in
                // TABLES are emptied; a table made by any other code keeps its rows.
                db.delete(table[0], null, null);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (db != null) {
                try {
                    // The transaction is ended before the connection is closed, committing or
                    // rolling back as marked.
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    Log.e(MODULE, TAG + ", Exception Occurs " + e);
                }
            }
        }
    }

    /**
     * The rows of a table that match where (null for all) as JSON objects of column to value;
     * an offline change table's rows are what sync uploads.
     */
    public JSONArray getTableRows(String table, String where, String[] args) {
        TAG = "getTableRows";
        Log.d(MODULE, TAG + " " + table);
        JSONArray rows = new JSONArray();
        SQLiteDatabase db = null;
        try {
            // A writable connection is opened even for reading, so the first call may also create
            // the tables through onOpen.
            db = this.getWritableDatabase();
            // A null column list selects every column; with no ORDER BY the rows come in whatever
            // order SQLite returns them.
            try (Cursor cursor = db.query(table, null, where, args, null, null, null)) {
                while (cursor.moveToNext()) {
                    JSONObject row = new JSONObject();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        // Every value is read as text and NULL becomes JSONObject.NULL, so each
                        // column appears in the object. For example, an INTEGER SortOrder of 5
                        // with a NULL CreatedBy gives {"SortOrder":"5","CreatedBy":null}.
                        row.put(cursor.getColumnName(i), cursor.isNull(i) ? JSONObject.NULL : cursor.getString(i));
                    }
                    rows.put(row);
                }
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            // On an error the rows collected before it are still returned, so the array may be
            // partial or empty.
            if (db != null) db.close();
        }
        return rows;
    }

    /**
     * Writes records (JSON objects keyed by column) into a table in one transaction: each updates
     * the row whose key columns hold the same values, or is inserted. Members the table has no
     * column for are left out. Returns the number of records written.
     */
    public int saveTableRows(String table, String[] keys, JSONArray records) {
        TAG = "saveTableRows";
        Log.d(MODULE, TAG + " " + table);
        int count = 0;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            List<String> columns = new ArrayList<>();
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names,
            // which decide what is written. The name is joined into the SQL as written, so it must
            // name an existing table such as a ConsDB constant.
            try (Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
                columns.addAll(Arrays.asList(cursor.getColumnNames()));
            }
            // Builds the match clause from the key names: {"UserID"} gives "UserID=?" and
            // {"JobId","UserID"} gives "JobId=? AND UserID=?". An empty key array gives "=?",
            // which SQLite rejects, so nothing is written and 0 is returned.
            String where = TextUtils.join("=? AND ", keys) + "=?";
            db.beginTransaction();
            try {
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    for (String column : columns) {
                        // Only members the record carries are set. A column the record lacks keeps
                        // its stored value on update and is NULL on insert; a JSON null is stored
                        // as NULL, and getString stores numbers and booleans as text, such as 12
                        // as "12".
                        if (record.has(column)) {
                            values.put(column, record.isNull(column) ? null : record.getString(column));
                        }
                    }
                    String[] keyValues = new String[keys.length];
                    for (int k = 0; k < keys.length; k++) {
                        // optString gives "" for a missing key, so a record without its key column
                        // matches rows whose key is the empty string.
                        keyValues[k] = record.optString(keys[k]);
                    }
                    // update returns how many rows matched; 0 means none, so the record is
                    // inserted. Several matching rows are all updated. A second record with the
                    // same key in one call updates the row the first one inserted.
                    if (db.update(table, values, where, keyValues) == 0) {
                        db.insert(table, null, values);
                    }
                    // Counted whether or not insert succeeded, since insert returns -1 instead of
                    // throwing; the count is records processed.
                    count++;
                }
                // Every record commits together; an exception from any record rolls back all of
                // them.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            // Reset so a rollback is reported as 0 written; it is also 0 when the column lookup
            // fails before any write.
            count = 0;
        } finally {
            if (db != null) db.close();
        }
        return count;
    }

    /**
     * Deletes every row of one table (an offline change table once sync has uploaded it).
     */
    public void clearTable(String table) {
        TAG = "clearTable";
        Log.d(MODULE, TAG + " " + table);
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            // A single statement, so no transaction is needed; the table stays with no rows.
            db.delete(table, null, null);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (db != null) db.close();
        }
    }

    /**
     * The first column of the first row of a one-argument query, "" when there is none.
     */
    protected String getText(String selectQuery, String arg) {
        // Returned as it is when there is no row, the value is NULL or the query fails.
        String text = "";
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            Log.v(MODULE, TAG + " selectQuery " + selectQuery);
            db = this.getWritableDatabase();
            // String.valueOf turns a null arg into the text "null", which is then bound as the
            // value to match.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(arg)});
            // Only the first column of the first row is read; any other rows are ignored.
            if (c.moveToFirst() && !c.isNull(0))
                text = c.getString(0);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } finally {
            if (c != null)
                c.close();
            try {
                db.close();
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
        return text;
    }

    /**
     * The column's text, or "" when the query has no such column or its value is NULL, so the
     * screen can show it as it is.
     */
    protected static String getText(Cursor c, String column) {
        // getColumnIndex returns -1 when the cursor has no such column.
        int index = c.getColumnIndex(column);
        // The cursor is not moved, so the caller must have positioned it on a row already.
        return index < 0 || c.isNull(index) ? "" : c.getString(index);
    }
}
