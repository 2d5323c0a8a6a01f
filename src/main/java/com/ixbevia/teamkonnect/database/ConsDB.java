/*
 * Defines the fixed names used to reach a local database: its file name and schema number, a path
 * slot that other code may set, and per-table groups in which a TABLE_ constant gives a table name
 * and the FLD_ constants beside it give that table's column names. The class has no methods and
 * holds no data besides these statics, so code uses it by reading ConsDB members when it builds
 * SQL text or looks up columns. Many values repeat across groups, such as "CreatedBy" or "TaskID",
 * so one column name can serve several tables and joins can line up by name. Groups whose table
 * names begin with Update largely repeat the column values of a base table such as company,
 * contact or task.
 */
package com.ixbevia.teamkonnect.database;

/**
 * ConsDB declares no constructor, so Java supplies a public no-argument one, but an instance
 * carries no state of its own; every member is static and is read through the class name.
 */
public class ConsDB {
	/**
	 * The only non-final field here. Any code can reassign it at run time, and because it is one
	 * static shared by the whole process, every reader sees whatever was last stored. It is
	 * neither volatile nor guarded by a lock, so a write made on one thread is not guaranteed to
	 * be visible to another thread without some other synchronisation between them. Because it is
	 * not a compile-time constant, callers read its current value rather than a copy fixed when
	 * they were built.
	 */
	public static String DATABASE_PATH = "";
	/**
	 * A final String initialised from a literal is a compile-time constant. Classes that read it
	 * keep their own copy of the text when they are built, so a change here reaches them only
	 * after they are rebuilt too.
	 */
	public static final String DATABASE_NAME = "TeamKonnect.sqlite";
	/**
	 * A plain int schema number. Nothing in this class ties it to the table and column constants
	 * below, so adding, renaming or removing any of them leaves this value at 4 unless it is
	 * edited by hand.
	 */
	public static final int DATABASE_VERSION = 4;
	/**
	 * The table names from here down to TABLE_TASKSTATUS are lower-case literals, while later
	 * groups mix cases such as "TaskPriority", "UpdateTask" and "Checklist". Java String.equals is
	 * case-sensitive, so wherever names are compared as Java strings the constant must be used
	 * exactly as written.
	 */
	public static final String TABLE_JOBTITLE = "jobtitle";
	/**
	 * Declared among the table names though it names a column of jobtitle. Its value "JobTitle" is
	 * the same string as FLD_JOB_JOBTITLE and FLD_UPDATE_JOB_JOB_TITLE, and it differs from the
	 * table name "jobtitle" only in letter case, so equals() tells the two apart while
	 * equalsIgnoreCase() does not.
	 */
	public static final String FLD_JOBTITLE = "JobTitle";
	public static final String TABLE_CUSTOMERTYPE = "customertype";
	public static final String TABLE_COUNTRY = "country";
	public static final String TABLE_COUNTY = "county";
	public static final String TABLE_POSTCODE = "postcode";
	/**
	 * Its column constants appear further down beside FLD_TASKSTATUS, whose value "TaskStatus"
	 * matches this table name apart from letter case.
	 */
	public static final String TABLE_TASKSTATUS = "taskstatus";

	/**
	 * The jobtitle key is followed by seven audit and delete names: CreatedBy, CreatedDate,
	 * ModifiedBy, ModifiedDate, DeletedBy, DeletedDate and DeletedFlag. The customertype, country,
	 * county, department and category groups repeat these seven values character for character, so
	 * a helper that takes a column string works the same for any of those tables.
	 */
	public static final String FLD_JOBTITLE_ID ="JobTitleID";
	/**
	 * FLD_JOBTITLE_CRTDBY and the dozens of other constants holding "CreatedBy" are equal
	 * literals, so Java interns them to one String object; comparing any two of them with == gives
	 * true, although equals() is the comparison that does not depend on that.
	 */
	public static final String FLD_JOBTITLE_CRTDBY = "CreatedBy";
	public static final String FLD_JOBTITLE_CRTDDT = "CreatedDate";
	public static final String FLD_JOBTITLE_MODIBY = "ModifiedBy";
	public static final String FLD_JOBTITLE_MODIDT = "ModifiedDate";
	public static final String FLD_JOBTITLE_DLTDBY = "DeletedBy";
	public static final String FLD_JOBTITLE_DLTDDT = "DeletedDate";
	public static final String FLD_JOBTITLE_DLTDFLG = "DeletedFlag";

	/**
	 * Only the key and name are specific to customertype; the other seven values repeat those of
	 * jobtitle. FLD_CUSTOMERTYPE_ID also equals FLD_COMPANY_CUSTTYPEID and
	 * FLD_UPDATECOMPANY_CUSTTYPEID, so the company column and this key share one name.
	 */
	public static final String FLD_CUSTOMERTYPE_ID = "CustomerTypeID";
	public static final String FLD_CUSTOMERTYPE_NM = "CustomerTypeName";
	public static final String FLD_CUSTOMERTYPE_CRTDBY = "CreatedBy";
	public static final String FLD_CUSTOMERTYPE_CRTDDT = "CreatedDate";
	public static final String FLD_CUSTOMERTYPE_MODIBY = "ModifiedBy";
	public static final String FLD_CUSTOMERTYPE_MODIDT = "ModifiedDate";
	public static final String FLD_CUSTOMERTYPE_DLTDBY = "DeletedBy";
	public static final String FLD_CUSTOMERTYPE_DLTDDT = "DeletedDate";
	public static final String FLD_CUSTOMERTYPE_DLTDFLG = "DeletedFlag";

	/**
	 * FLD_COUNTRY_ID carries the same value as FLD_COMPANY_COUNTRYID and
	 * FLD_UPDATECOMPANY_COUNTRYID, so SQL built with either constant produces identical text.
	 */
	public static final String FLD_COUNTRY_ID = "CountryID";
	public static final String FLD_COUNTRY_NM = "CountryName";
	public static final String FLD_COUNTRY_CRTDBY = "CreatedBy";
	public static final String FLD_COUNTRY_CRTDDT = "CreatedDate";
	public static final String FLD_COUNTRY_MODIBY = "ModifiedBy";
	public static final String FLD_COUNTRY_MODIDT = "ModifiedDate";
	public static final String FLD_COUNTRY_DLTDBY = "DeletedBy";
	public static final String FLD_COUNTRY_DLTDDT = "DeletedDate";
	public static final String FLD_COUNTRY_DLTDFLG = "DeletedFlag";

	/**
	 * FLD_COUNTY_ID equals FLD_COMPANY_COUNTYID. "CountyID" and "CountryID" differ by a single
	 * letter, so when a join touches both the country and the county tables, the two sets of
	 * constants must not be swapped.
	 */
	public static final String FLD_COUNTY_ID = "CountyID";
	public static final String FLD_COUNTY_NM = "CountyName";
	public static final String FLD_COUNTY_CRTDBY = "CreatedBy";
	public static final String FLD_COUNTY_CRTDDT = "CreatedDate";
	public static final String FLD_COUNTY_MODIBY = "ModifiedBy";
	public static final String FLD_COUNTY_MODIDT = "ModifiedDate";
	public static final String FLD_COUNTY_DLTDBY = "DeletedBy";
	public static final String FLD_COUNTY_DLTDDT = "DeletedDate";
	public static final String FLD_COUNTY_DLTDFLG = "DeletedFlag";

	/**
	 * Unlike the lookup groups above, postcode uses SortOrder, CreatedOn and IsDeleted rather than
	 * CreatedBy, CreatedDate and the Deleted trio, and it lists no CreatedBy at all. Code written
	 * generically for the earlier lookup tables therefore cannot pass their audit names to this
	 * table.
	 */
	public static final String FLD_POSTCODE_ID = "PostCodeID";
	/**
	 * "PostCodeName" is not the same string as FLD_COMPANY_POSTCODE ("PostCode"), and the key
	 * "PostCodeID" matches no company column, so a join between company and postcode has to name
	 * each column explicitly.
	 */
	public static final String FLD_POSTCODE_NM = "PostCodeName";
	/**
	 * "SortOrder" also names columns of tmorderby, tmfiltertype, tmsortby, blsortby,
	 * QuotationItems, QuotationHeaders, TaskFilters, StringMap, CallStages, CheckListFieldType,
	 * ChecklistQuestionTypeValues and VideoCallStatus. In a query over several of these tables it
	 * needs a table qualifier.
	 */
	public static final String FLD_POSTCODE_SORTORDR = "SortOrder";
	public static final String FLD_POSTCODE_CRTDON = "CreatedOn";
	public static final String FLD_POSTCODE_MODIBY = "ModifiedBy";
	public static final String FLD_POSTCODE_MODION = "ModifedOn";
	public static final String FLD_POSTCODE_ISDELTED = "IsDeleted";

	/**
	 * FLD_DEPARTMENT_ID has the same value as FLD_CONTACT_DEPARTMTID, FLD_ASSIGNTO_DEPTID,
	 * FLD_ALLUSERS_DEPTID, FLD_USER_DEPTID and FLD_UPDATECONTACT_DEPARTMTID. Any of these
	 * constants yields the same SQL text.
	 */
	public static final String TABLE_DEPARTMENT = "department";
	public static final String FLD_DEPARTMENT_ID = "DepartmentID";
	public static final String FLD_DEPARTMENT_NM = "DepartmentName";
	public static final String FLD_DEPARTMENT_CRTDBY = "CreatedBy";
	public static final String FLD_DEPARTMENT_CRTDDT = "CreatedDate";
	public static final String FLD_DEPARTMENT_MODIBY = "ModifiedBy";
	public static final String FLD_DEPARTMENT_MODIDT = "ModifiedDate";
	public static final String FLD_DEPARTMENT_DLTDBY = "DeletedBy";
	public static final String FLD_DEPARTMENT_DLTDDT = "DeletedDate";
	public static final String FLD_DEPARTMENT_DLTDFLG = "DeletedFlag";

	/**
	 * The groups tmorderby, tmfiltertype, tmsortby and blsortby share one shape, made of an id, a
	 * name and "SortOrder", with no audit or delete columns.
	 */
	public static final String TABLE_TMORDER = "tmorderby";
	public static final String FLD_TMORDER_ID = "OrderById";
	public static final String FLD_TMORDER_NAME = "OrderByName";
	public static final String FLD_TMORDER_SORTORDER = "SortOrder";

	public static final String TABLE_TMFILTER = "tmfiltertype";
	public static final String FLD_TMFILTER_ID = "FilterId";
	public static final String FLD_TMFILTER_NAME = "FilterName";
	public static final String FLD_TMFILTER_SORTORDER = "SortOrder";

	/**
	 * The FLD_TMSORT_ and FLD_BLSORT_ constants hold identical strings in the same order, so the
	 * two groups differ only in their table name. A query written for one table works on the other
	 * after TABLE_TMSORT is swapped for TABLE_BLSORT.
	 */
	public static final String TABLE_TMSORT = "tmsortby";
	public static final String FLD_TMSORT_ID = "SortById";
	public static final String FLD_TMSORT_NAME = "SortByName";
	public static final String FLD_TMSORT_SORTORDER = "SortOrder";

	public static final String TABLE_BLSORT = "blsortby";
	public static final String FLD_BLSORT_ID = "SortById";
	public static final String FLD_BLSORT_NAME = "SortByName";
	public static final String FLD_BLSORT_SORTORDER = "SortOrder";

	/**
	 * FLD_CATEGORY_ID ("CategoryID") equals FLD_TASKTIMESHEET_CategoryID, FLD_JOB_CategoryID,
	 * FLD_COMPANYCATEGORY_CATID and FLD_UPDATECOMPANYCATEGORY_CATID. FLD_CATEGORY_NM equals
	 * FLD_TASKCATEGORY_CATGORYNM, so a query over both category tables must qualify
	 * "CategoryName".
	 */
	public static final String TABLE_CATEGORY = "category";
	public static final String FLD_CATEGORY_ID ="CategoryID";
	public static final String FLD_CATEGORY_NM ="CategoryName";
	public static final String FLD_CATEGORY_CRTDBY = "CreatedBy";
	public static final String FLD_CATEGORY_CRTDDT = "CreatedDate";
	public static final String FLD_CATEGORY_MODIBY = "ModifiedBy";
	public static final String FLD_CATEGORY_MODIDT = "ModifiedDate";
	public static final String FLD_CATEGORY_DLTDBY = "DeletedBy";
	public static final String FLD_CATEGORY_DLTDDT = "DeletedDate";
	public static final String FLD_CATEGORY_DLTDFLG = "DeletedFlag";

	/**
	 * The company group holds 35 column constants. TABLE_UPDATECOMPANY further down repeats every
	 * one of these values in the same order, and nothing in this class links the two lists, so a
	 * column added here does not appear there unless it is declared there too.
	 */
	public static final String TABLE_COMPANY = "company";
	/**
	 * "CompanyID" is also the value of FLD_CONTACT_COMPID, FLD_ALLUSERS_COMPID,
	 * FLD_CompanyCall_CompanyID, FLD_CASEDETAILS_COMPANYID and both company-category link columns.
	 * FLD_JOB_COMPANYID and FLD_QUOTATIONMANAGER_COMPANYID hold "CompanyId" instead, which
	 * equals() treats as a different string.
	 */
	public static final String FLD_COMPANY_ID = "CompanyID";
	public static final String FLD_COMPANY_PARENTCOMPID = "ParentCompanyID";
	/**
	 * "UserID" here is one of many equal constants across groups, including the user, assignto,
	 * allusers, settings and taskshares columns. A query over company and any of those tables
	 * needs a table qualifier to say which UserID it means.
	 */
	public static final String FLD_COMPANY_USRID = "UserID";
	public static final String FLD_COMPANY_COMPNM = "CompanyName";
	public static final String FLD_COMPANY_ACNTMNGRID = "AccountManagerID";
	public static final String FLD_COMPANY_CUSTTYPEID = "CustomerTypeID";
	public static final String FLD_COMPANY_ADD1 = "Address1";
	public static final String FLD_COMPANY_ADD2 = "Address2";
	public static final String FLD_COMPANY_COUNTRYID = "CountryID";
	public static final String FLD_COMPANY_COUNTYID = "CountyID";
	/**
	 * FLD_COMPANY_POSTCODE and FLD_COMPANY_POSTCODENO name two separate columns. Neither value
	 * equals the postcode table's key or name column.
	 */
	public static final String FLD_COMPANY_POSTCODE = "PostCode";
	public static final String FLD_COMPANY_POSTCODENO = "PostCodeNo";
	public static final String FLD_COMPANY_BRANCH = "Branch";
	public static final String FLD_COMPANY_PHONENO = "PhoneNo";
	public static final String FLD_COMPANY_FAXNO = "FaxNo";
	public static final String FLD_COMPANY_EMAILID = "EmailID";
	public static final String FLD_COMPANY_WEBSITE = "Website";
	public static final String FLD_COMPANY_FACEBOOK = "FaceBook";
	public static final String FLD_COMPANY_TWITTER = "Twitter";
	public static final String FLD_COMPANY_LINKEDIN = "LinkedIN";
	public static final String FLD_COMPANY_GOOGLEPLUS = "GooglePlus";
	public static final String FLD_COMPANY_SUPPLIER = "Suppliers";
	public static final String FLD_COMPANY_CRTDBY = "CreatedBy";
	public static final String FLD_COMPANY_CRTDDT = "CreatedDate";
	public static final String FLD_COMPANY_MODIBY = "ModifiedBy";
	public static final String FLD_COMPANY_MODIDT = "ModifiedDate";
	public static final String FLD_COMPANY_DLTDBY = "DeletedBy";
	public static final String FLD_COMPANY_DLTDDT = "DeletedDate";
	public static final String FLD_COMPANY_DLTDFLG = "DeletedFlag";
	public static final String FLD_COMPANY_OLDREFCOMPID = "OldRefCompanyID";
	public static final String FLD_COMPANY_OLDREFUSRID = "OLDRefUserID";
	public static final String FLD_COMPANY_OLDREFACNTMNGR = "OldRefAccountManager";
	public static final String FLD_COMPANY_LATI = "Latitude";
	public static final String FLD_COMPANY_LONGI = "Longitude";
	public static final String FLD_COMPANY_AccountNo = "AccountNo";

	/**
	 * Contact columns. FLD_CONTACT_COMPID and FLD_CONTACT_JOBTTLID share their values with the
	 * keys of company and jobtitle, and TABLE_UPDATECONTACT repeats all twenty-one names with the
	 * same values.
	 */
	public static final String TABLE_CONTACT = "contact";
	/**
	 * "ContactID" also names columns in allusers, CompanyCall and CaseDetails. Job and
	 * QuotationManager spell theirs "ContactId", a different string under equals().
	 */
	public static final String FLD_CONTACT_ID = "ContactID";
	public static final String FLD_CONTACT_USRID="UserID";
	public static final String FLD_CONTACT_COMPID="CompanyID";
	public static final String FLD_CONTACT_FRSTNM="FirstName";
	public static final String FLD_CONTACT_SURNAME ="Surname";
	public static final String FLD_CONTACT_TTL="Title";
	public static final String FLD_CONTACT_JOBTTLID="JobTitleID";
	public static final String FLD_CONTACT_DEPARTMTID="DepartmentID";
	public static final String FLD_CONTACT_PHONENO="PhoneNo";
	public static final String FLD_CONTACT_FAXNO="FaxNo";
	public static final String FLD_CONTACT_MOBILENO="MobileNo";
	public static final String FLD_CONTACT_EMAILID="EmailID";
	public static final String FLD_CONTACT_ISPRIMARYCONTCT="IsPrimaryContact";
	public static final String FLD_CONTACT_UNSUBSCRIBE="Unsubscribe";
	public static final String FLD_CONTACT_CRTDBY = "CreatedBy";
	public static final String FLD_CONTACT_CRTDDT = "CreatedDate";
	public static final String FLD_CONTACT_MODIBY = "ModifiedBy";
	public static final String FLD_CONTACT_MODIDT = "ModifiedDate";
	public static final String FLD_CONTACT_DLTDBY = "DeletedBy";
	public static final String FLD_CONTACT_DLTDDT = "DeletedDate";
	public static final String FLD_CONTACT_DLTDFLG = "DeletedFlag";

	/**
	 * The task group uses CreatedOn, ModifiedOn and a single IsDeleted flag rather than the Date
	 * and Flag names of the lookup tables above. Code that addresses this table must use
	 * FLD_TASK_CRTDON, not a CreatedDate constant.
	 */
	public static final String TABLE_TASK="task";
	/**
	 * "TaskID" is also the value of the task column in tasktimesheet, taskshares, TaskNotify,
	 * JobRepair, CheckListSignatures, CheckListTaskCoreValues, CheckListComments, ChecklistEntry
	 * and the Update copies. Notification and taskcategories use "TaskId", which is a different
	 * Java string.
	 */
	public static final String FLD_TASK_ID="TaskID";
	/**
	 * The RecordID and EntityID pair recurs with these exact values in historywall, Assets,
	 * Documents, CompanyVisits and JobRepair. Notification and QuotationManager spell it
	 * "RecordId" and "EntityId", and TaskGroup and azuestorageinfo also use Id-suffixed names.
	 */
	public static final String FLD_TASK_RECORDID="RecordID";
	public static final String FLD_TASK_ENTITYID="EntityID";
	public static final String FLD_TASK_AssignedBy="AssignedBy";
	public static final String FLD_TASK_AssignedByDate="AssignedByDate";
	public static final String FLD_TASK_DUEON="DueOn";
	public static final String FLD_TASK_PRIORITY="Priority";
	public static final String FLD_TASK_FLAGGED="Flagged";
	public static final String FLD_TASK_DTLS="Details";
	public static final String FLD_TASK_TASKTTL="TaskTitle";
	public static final String FLD_TASK_ASSIGNTO="AssignTo";
	public static final String FLD_TASK_ASSIGNEDON="AssignedOn";
	public static final String FLD_TASK_ISDELTED="IsDeleted";
	public static final String FLD_TASK_COMPLETEDON="CompletedOn";
	public static final String FLD_TASK_CRTDBY="CreatedBy";
	public static final String FLD_TASK_CRTDON="CreatedOn";
	public static final String FLD_TASK_MODIBY="ModifiedBy";
	public static final String FLD_TASK_MODION="ModifiedOn";
	/**
	 * "Status" is shared with FLD_UPDATETASK_STATUS, FLD_JOB_STATUS and FLD_UPDATE_JOB_STATUS. It
	 * is a different column name from FLD_TASKSTATUS ("TaskStatus").
	 */
	public static final String FLD_TASK_STATUS="Status";
	public static final String FLD_TASK_TIMESPENT="TimeSpent";
	public static final String FLD_TASK_ISCHILDTASKEXIST="IsChildTaskExist";
	public static final String FLD_TASK_ISTIMESHEETEXIST ="IsTimeSheetExist";
	public static final String FLD_TASK_PARENTTASKID ="ParentTaskID";
	/**
	 * IsRecurringParent and the RecurringTaskID below have no counterpart among the
	 * FLD_UPDATETASK_ constants. The UpdateTask column list is therefore not a full copy of this
	 * one.
	 */
	public static final String FLD_TASK_IsRecurringParent ="IsRecurringParent";
	public static final String FLD_TASK_RecurringTaskID ="RecurringTaskID";
	/**
	 * "ProjectChatHistoryID" equals the key of ChatHistoryProjects, so task rows and project chat
	 * history rows share this column name.
	 */
	public static final String FLD_TASK_ProjectChatHistoryID ="ProjectChatHistoryID";
	public static final String FLD_TASK_ISASSIGNEDUSERSIGNREQUIRED ="IsAssignedUserSignRequired";
	public static final String FLD_TASK_ISSHAREDUSERSIGNREQUIRED ="IsSharedUserSignRequired";

	/**
	 * These columns belong to TABLE_TASKSTATUS. The key is the generic "ID", a value shared with
	 * taskcategory, TaskPriority, JobStatus and UserGroups, so a query that touches more than one
	 * of these tables has to qualify the ids by table.
	 */
	public static final String FLD_TASKSTATUS = "TaskStatus";
	public static final String FLD_TASKSTATUS_ID = "ID";
	public static final String FLD_TASKSTATUS_ISDELTED= "IsDeleted";
	public static final String FLD_TASKSTATUS_CRTDON = "CreatedOn";
	public static final String FLD_TASKSTATUS_MODIBY ="ModifiedBy";
	public static final String FLD_TASKSTATUS_MODION ="ModifiedOn";
	
	/**
	 * This table is separate from TABLE_TASKCATEGORIES ("taskcategories") further down, which has
	 * TaskId and CategoryId columns; the two table names differ only in their endings.
	 */
	public static final String TABLE_TASKCATEGORY = "taskcategory";
	public static final String FLD_TASKCATEGORY_CATGORYNM = "CategoryName";
	public static final String FLD_TASKCATEGORY_ID = "ID";
	public static final String FLD_TASKCATEGORY_ISDELETED= "IsDeleted";
	public static final String FLD_TASKCATEGORY_CRTDBY ="CreatedBy";
	public static final String FLD_TASKCATEGORY_CRTDON = "CreatedOn";
	public static final String FLD_TASKCATEGORY_MODIBY ="ModifiedBy";
	public static final String FLD_TASKCATEGORY_MODION ="ModifiedOn";

	/**
	 * The table name is mixed-case, unlike its lower-case neighbours. The group lists no CreatedBy
	 * column, while taskcategory above does. FLD_TASKPRIORITY_PRIORITY holds the same "Priority"
	 * as FLD_TASK_PRIORITY, so a query over both tables needs a qualifier.
	 */
	public static final String TABLE_TASKPRIORITY ="TaskPriority";
	public static final String FLD_TASKPRIORITY_PRIORITY = "Priority";
	public static final String FLD_TASKPRIORITY_ID = "ID";
	public static final String FLD_TASKPRIORITY_ISDELETED= "IsDeleted";
	public static final String FLD_TASKPRIORITY_CRTDON = "CreatedOn";
	public static final String FLD_TASKPRIORITY_MODIBY ="ModifiedBy";
	public static final String FLD_TASKPRIORITY_MODION ="ModifiedOn";


	/**
	 * The key is "TSIID", and FLD_TASKTIMESHEET_TASKID carries the task key's value "TaskID".
	 * TABLE_UPDATETASKTIMESHEET repeats all twenty names with identical values in the same order.
	 */
	public static final String TABLE_TASKTIMESHEET = "tasktimesheet";
	public static final String FLD_TASKTIMESHEET_ID="TSIID";
	public static final String FLD_TASKTIMESHEET_TASKID="TaskID";
	public static final String FLD_TASKTIMESHEET_TSDT="TSDate";
	public static final String FLD_TASKTIMESHEET_ISDELTED="IsDeleted";
	/**
	 * StartTime, EndTime and TimeSpent are three separate columns. These constants only name them,
	 * and nothing in this class derives one from the others; FLD_TASK_TIMESPENT and
	 * FLD_JOB_TIMESPENT reuse the same "TimeSpent" string.
	 */
	public static final String FLD_TASKTIMESHEET_STARTTIME="StartTime";
	public static final String FLD_TASKTIMESHEET_ENDTIME="EndTime";
	public static final String FLD_TASKTIMESHEET_TIMESPENT="TimeSpent";
	public static final String FLD_TASKTIMESHEET_COMMENTS="Comments";
	public static final  String FLD_TASKTIMESHEET_CRTDBY="CreatedBy";
	public static final String FLD_TASKTIMESHEET_CRTDON="CreatedOn";
	public static final String FLD_TASKTIMESHEET_MODIBY="ModifiedBy";
	public static final String FLD_TASKTIMESHEET_MODION="ModifiedOn";
	/**
	 * The names from CategoryID to AuthorisedByName close the group. The Update copy keeps them in
	 * the same order.
	 */
	public static final String FLD_TASKTIMESHEET_CategoryID="CategoryID";
	public static final String FLD_TASKTIMESHEET_IsDelayedTaskEvent="IsDelayedTaskEvent";
	public static final String FLD_TASKTIMESHEET_DelayedDate="DelayedDate";
	public static final String FLD_TASKTIMESHEET_NoOfDelayedDays="NoOfDelayedDays";
	public static final String FLD_TASKTIMESHEET_WorkSignOffStatus="WorkSignOffStatus";
	public static final String FLD_TASKTIMESHEET_SignatureNotRequired="SignatureNotRequired";
	public static final String FLD_TASKTIMESHEET_SignOffImageURL="SignOffImageURL";
	public static final String FLD_TASKTIMESHEET_AuthorisedByName="AuthorisedByName";

	/**
	 * historywall pairs CreatedDate and ModifiedDate, like the lookup tables, with a single
	 * IsDeleted flag, like task. TABLE_UPDATEHISTORYWALL repeats these twelve names and adds
	 * IsUpdated.
	 */
	public static final String TABLE_HISTORYWALL = "historywall";
	/**
	 * "HistoryWallID" is the key here and in the Update copy. Notification's
	 * FLD_NOTIFICATION_HISTORYWALLID is "HistoryWallId", which differs in case.
	 */
	public static final String FLD_HISTORYWALL_ID="HistoryWallID";
	public static final String FLD_HISTORYWALL_TOUSER="TOUser";
	public static final String FLD_HISTORYWALL_ACTCOMMENTS="ActionComments";
	public static final String FLD_HISTORYWALL_DOCNM="DocumentName";
	public static final String FLD_HISTORYWALL_ACTTYPE="ActionType";
	public static final String FLD_HISTORYWALL_CRTDBY="CreatedBy";
	public static final String FLD_HISTORYWALL_CRTDDT="CreatedDate";
	public static final String FLD_HISTORYWALL_MODIBY="ModifiedBy";
	public static final String FLD_HISTORYWALL_MODIDT="ModifiedDate";
	public static final String FLD_HISTORYWALL_ENTITYID="EntityID";
	public static final String FLD_HISTORYWALL_RECORDID="RecordID";
	public static final String FLD_HISTORYWALL_ISDELTED="IsDeleted";

	/**
	 * assignto shares with allusers its ten user columns from UserID to EmailID and the seven
	 * audit and delete names, all with the same values. allusers adds Password, CompanyID,
	 * ContactID, StatusCode, ProfileImageURL, IsSharepointRights and IsProjectRights.
	 */
	public static final String TABLE_ASSIGNTO="assignto";
	/**
	 * The key constant is named _ID but holds "UserID", the same value as the user columns of
	 * allusers, User, taskshares, settings and the other groups listing UserID.
	 */
	public static final String FLD_ASSIGNTO_ID="UserID";
	public static final String FLD_ASSIGNTO_USRNM ="UserName";
	public static final String FLD_ASSIGNTO_FRSTNAME ="FirstName";
	public static final String FLD_ASSIGNTO_SURNAME ="Surname";
	public static final String FLD_ASSIGNTO_USRTYPEID ="UserTypeID";
	public static final String FLD_ASSIGNTO_TTL ="Title";
	public static final String FLD_ASSIGNTO_JOBTTLID ="JobTitleID";
	public static final String FLD_ASSIGNTO_DEPTID ="DepartmentID";
	public static final String FLD_ASSIGNTO_PHONENO ="PhoneNo";
	public static final String FLD_ASSIGNTO_EMAILID ="EmailID";
	public static final String FLD_ASSIGNTO_CRTDBY = "CreatedBy";
	public static final String FLD_ASSIGNTO_CRTDDT = "CreatedDate";
	public static final String FLD_ASSIGNTO_MODIBY = "ModifiedBy";
	public static final String FLD_ASSIGNTO_MODIDT = "ModifiedDate";
	public static final String FLD_ASSIGNTO_DLTDBY = "DeletedBy";
	public static final String FLD_ASSIGNTO_DLTDDT = "DeletedDate";
	public static final String FLD_ASSIGNTO_DLTDFLG = "DeletedFlag";

	/**
	 * Compared with assignto, this group inserts Password after UserName and CompanyID and
	 * ContactID after EmailID, then appends four columns after the delete trio. Column positions
	 * in the two tables therefore differ even where names agree.
	 */
	public static final String TABLE_ALLUSERS="allusers";
	public static final String FLD_ALLUSERS_ID="UserID";
	public static final String FLD_ALLUSERS_USRNM ="UserName";
	public static final String FLD_ALLUSERS_USRPA="Password";
	public static final String FLD_ALLUSERS_FRSTNAME ="FirstName";
	public static final String FLD_ALLUSERS_SURNAME ="Surname";
	public static final String FLD_ALLUSERS_USRTYPEID ="UserTypeID";
	public static final String FLD_ALLUSERS_TTL ="Title";
	public static final String FLD_ALLUSERS_JOBTTLID ="JobTitleID";
	public static final String FLD_ALLUSERS_DEPTID ="DepartmentID";
	public static final String FLD_ALLUSERS_PHONENO ="PhoneNo";
	public static final String FLD_ALLUSERS_EMAILID ="EmailID";
	public static final String FLD_ALLUSERS_COMPID ="CompanyID";
	public static final String FLD_ALLUSERS_CONTID ="ContactID";
	public static final String FLD_ALLUSERS_CRTDBY = "CreatedBy";
	public static final String FLD_ALLUSERS_CRTDDT = "CreatedDate";
	public static final String FLD_ALLUSERS_MODIBY = "ModifiedBy";
	public static final String FLD_ALLUSERS_MODIDT = "ModifiedDate";
	public static final String FLD_ALLUSERS_DLTDBY = "DeletedBy";
	public static final String FLD_ALLUSERS_DLTDDT = "DeletedDate";
	public static final String FLD_ALLUSERS_DLTDFLG = "DeletedFlag";
	public static final String FLD_ALLUSERS_STATCODE="StatusCode";
	public static final String FLD_ALLUSERS_ProfileImageURL="ProfileImageURL";
	public static final String FLD_ALLUSERS_IsSharepointRights="IsSharepointRights";
	public static final String FLD_ALLUSERS_IsProjectRights="IsProjectRights";

	/**
	 * taskshares pairs a TaskID with a UserID under the TShare key. TABLE_UPDATETASKSHARES repeats
	 * all eight names, and JobShares uses the same shape with JShare and JobId.
	 */
	public static final String TABLE_TASKSHARES="taskshares";
	public static final String FLD_TASKSHARES_TSHARE="TShare";
	public static final String FLD_TASKSHARES_TASKID="TaskID";
	public static final String FLD_TASKSHARES_USRID="UserID";
	public static final String FLD_TASKSHARES_CRTDBY="CreatedBy";
	public static final String FLD_TASKSHARES_CRTDON="CreatedOn";
	public static final String FLD_TASKSHARES_MODIBY="ModifiedBy";
	public static final String FLD_TASKSHARES_MODION="ModifiedOn";
	public static final String FLD_TASKSHARES_ISDELTED="IsDeleted";

	/**
	 * This table has only four columns, with no modified or delete column. TaskId and CategoryId
	 * end in "Id", so under equals() they differ from FLD_TASK_ID ("TaskID") and FLD_CATEGORY_ID
	 * ("CategoryID").
	 */
	public static final String TABLE_TASKCATEGORIES="taskcategories";
	public static final String FLD_TASKCATEGORIES_TASKID="TaskId";
	public static final String FLD_TASKCATEGORIES_CATEGORYID ="CategoryId";
	public static final String FLD_TASKCATEGORIES_CRTDBY = "CreatedBy";
	public static final String FLD_TASKCATEGORIES_CRTDDT = "CreatedDate";

	/* SETTINGS TABLE */
	public static final String TABLE_SETTINGS = "settings";
	/**
	 * settings has three columns and no key constant of its own. Its SiteURL value equals
	 * FLD_ErrorReport_SiteURL, and its UserID equals the user columns elsewhere.
	 */
	public static final String FLD_SETTINGS_SITEURL = "SiteURL";
	public static final String FLD_SETTINGS_USRID = "UserID";
	public static final String FLD_SETTINGS_LASTSYNCTIME = "LastSyncTime";

	/**
	 * MediaDetails columns. FLD_MediaJobID is "JobID", whereas the Job key FLD_JOB_JOBID is
	 * "JobId", so a join between the two tables should take each side's name from its own
	 * constant.
	 */
	public static final String TABLE_MediaDetails = "MediaDetails";
	public static final String FLD_MediaID = "MediaID";
	public static final String FLD_MediaJobID = "JobID";
	public static final String FLD_MediaName = "MediaName";
	public static final String FLD_MediaThumbName = "MediaThumbName";
	public static final String FLD_MediaDate = "MediaDate";
	public static final String FLD_Latiude = "Latiude";
	public static final String FLD_MediaGUID = "MediaGUID";
	/**
	 * "Longitude" also names columns of company and UpdateCompany, so a query that joins media to
	 * company has to qualify it.
	 */
	public static final String FLD_Longitude = "Longitude";
	public static final String FLD_MediaType = "MediaType";

	/**
	 * No FLD_ constants are grouped under SiteMedia in this class.
	 */
	public static final String TABLE_SiteMedia = "SiteMedia";


	/**
	 * Most keys in this group end in "Id": NotificationId, TaskId, UserId, HistoryWallId, RecordId
	 * and EntityId. As Java strings they are distinct from "TaskID", "UserID", "HistoryWallID",
	 * "RecordID" and "EntityID" elsewhere.
	 */
	public static final String TABLE_NOTIFICATION = "Notification";
	public static final String FLD_NOTIFICATION_ID="NotificationId";
	public static final String FLD_NOTIFICATION_TASKID="TaskId";
	public static final String FLD_NOTIFICATION_TASKTITLE ="TaskTitle";
	public static final String FLD_NOTIFICATION_USERID ="UserId";
	public static final String FLD_NOTIFICATION_USERNAME ="NotificationUserName";
	public static final String FLD_NOTIFICATION_HISTORYWALLID="HistoryWallId";
	public static final String FLD_NOTIFICATION_RECORDID="RecordId";
	public static final String FLD_NOTIFICATION_ENTITYID="EntityId";
	public static final String FLD_NOTIFICATION_ISNOTIFIED="IsNotified";
	public static final String FLD_NOTIFICATION_CRTDATE="NotificationCreatedDate";
	public static final String FLD_NOTIFICATION_MESSAGE="NotificationMessage";

	/**
	 * Each FLD_UPDATECOMPANY_ value equals the FLD_COMPANY_ constant with the same suffix, in the
	 * same order, so a column list built from one group fits the other table. The table name
	 * "UpdateCompany" is mixed-case, while "company" is lower-case.
	 */
	public static final String TABLE_UPDATECOMPANY = "UpdateCompany";
	public static final String FLD_UPDATECOMPANY_ID = "CompanyID";
	public static final String FLD_UPDATECOMPANY_PARENTCOMPID = "ParentCompanyID";
	public static final String FLD_UPDATECOMPANY_USRID = "UserID";
	public static final String FLD_UPDATECOMPANY_COMPNM = "CompanyName";
	public static final String FLD_UPDATECOMPANY_ACNTMNGRID = "AccountManagerID";
	public static final String FLD_UPDATECOMPANY_CUSTTYPEID = "CustomerTypeID";
	public static final String FLD_UPDATECOMPANY_ADD1 = "Address1";
	public static final String FLD_UPDATECOMPANY_ADD2 = "Address2";
	public static final String FLD_UPDATECOMPANY_COUNTRYID = "CountryID";
	public static final String FLD_UPDATECOMPANY_COUNTYID = "CountyID";
	public static final String FLD_UPDATECOMPANY_POSTCODE = "PostCode";
	public static final String FLD_UPDATECOMPANY_POSTCODENO = "PostCodeNo";
	public static final String FLD_UPDATECOMPANY_BRANCH = "Branch";
	public static final String FLD_UPDATECOMPANY_PHONENO = "PhoneNo";
	public static final String FLD_UPDATECOMPANY_FAXNO = "FaxNo";
	public static final String FLD_UPDATECOMPANY_EMAILID = "EmailID";
	public static final String FLD_UPDATECOMPANY_WEBSITE = "Website";
	public static final String FLD_UPDATECOMPANY_FACEBOOK = "FaceBook";
	public static final String FLD_UPDATECOMPANY_TWITTER = "Twitter";
	public static final String FLD_UPDATECOMPANY_LINKEDIN = "LinkedIN";
	public static final String FLD_UPDATECOMPANY_GOOGLEPLUS = "GooglePlus";
	public static final String FLD_UPDATECOMPANY_SUPPLIER = "Suppliers";
	public static final String FLD_UPDATECOMPANY_CRTDBY = "CreatedBy";
	public static final String FLD_UPDATECOMPANY_CRTDDT = "CreatedDate";
	public static final String FLD_UPDATECOMPANY_MODIBY = "ModifiedBy";
	public static final String FLD_UPDATECOMPANY_MODIDT = "ModifiedDate";
	public static final String FLD_UPDATECOMPANY_DLTDBY = "DeletedBy";
	public static final String FLD_UPDATECOMPANY_DLTDDT = "DeletedDate";
	public static final String FLD_UPDATECOMPANY_DLTDFLG = "DeletedFlag";
	public static final String FLD_UPDATECOMPANY_OLDREFCOMPID = "OldRefCompanyID";
	public static final String FLD_UPDATECOMPANY_OLDREFUSRID = "OLDRefUserID";
	public static final String FLD_UPDATECOMPANY_OLDREFACNTMNGR = "OldRefAccountManager";
	public static final String FLD_UPDATECOMPANY_LATI = "Latitude";
	public static final String FLD_UPDATECOMPANY_LONGI = "Longitude";
	public static final String FLD_UPDATECOMPANY_AccountNo = "AccountNo";

	/**
	 * This group repeats all twenty-one contact names value for value, so the two tables share a
	 * column layout by name.
	 */
	public static final String TABLE_UPDATECONTACT = "updatecontact";
	public static final String FLD_UPDATECONTACT_ID = "ContactID";
	public static final String FLD_UPDATECONTACT_USRID="UserID";
	public static final String FLD_UPDATECONTACT_COMPID="CompanyID";
	public static final String FLD_UPDATECONTACT_FRSTNM="FirstName";
	public static final String FLD_UPDATECONTACT_SURNAME ="Surname";
	public static final String FLD_UPDATECONTACT_TTL="Title";
	public static final String FLD_UPDATECONTACT_JOBTTLID="JobTitleID";
	public static final String FLD_UPDATECONTACT_DEPARTMTID="DepartmentID";
	public static final String FLD_UPDATECONTACT_PHONENO="PhoneNo";
	public static final String FLD_UPDATECONTACT_FAXNO="FaxNo";
	public static final String FLD_UPDATECONTACT_MOBILENO="MobileNo";
	public static final String FLD_UPDATECONTACT_EMAILID="EmailID";
	public static final String FLD_UPDATECONTACT_ISPRIMARYCONTCT="IsPrimaryContact";
	public static final String FLD_UPDATECONTACT_UNSUBSCRIBE="Unsubscribe";
	public static final String FLD_UPDATECONTACT_CRTDBY = "CreatedBy";
	public static final String FLD_UPDATECONTACT_CRTDDT = "CreatedDate";
	public static final String FLD_UPDATECONTACT_MODIBY = "ModifiedBy";
	public static final String FLD_UPDATECONTACT_MODIDT = "ModifiedDate";
	public static final String FLD_UPDATECONTACT_DLTDBY = "DeletedBy";
	public static final String FLD_UPDATECONTACT_DLTDDT = "DeletedDate";
	public static final String FLD_UPDATECONTACT_DLTDFLG = "DeletedFlag";

	/**
	 * The first twelve names equal the historywall group's. IsUpdated is the only addition.
	 */
	public static final String TABLE_UPDATEHISTORYWALL="updatehistorywall";
	public static final String FLD_UPDATEHISTORYWALL_ID="HistoryWallID";
	public static final String FLD_UPDATEHISTORYWALL_TOUSER="TOUser";
	public static final String FLD_UPDATEHISTORYWALL_ACTCOMMENTS="ActionComments";
	public static final String FLD_UPDATEHISTORYWALL_DOCNM="DocumentName";
	public static final String FLD_UPDATEHISTORYWALL_ACTTYPE="ActionType";
	public static final String FLD_UPDATEHISTORYWALL_CRTDBY="CreatedBy";
	public static final String FLD_UPDATEHISTORYWALL_CRTDDT="CreatedDate";
	public static final String FLD_UPDATEHISTORYWALL_MODIBY="ModifiedBy";
	public static final String FLD_UPDATEHISTORYWALL_MODIDT="ModifiedDate";
	public static final String FLD_UPDATEHISTORYWALL_ENTITYID="EntityID";
	public static final String FLD_UPDATEHISTORYWALL_RECORDID = "RecordID";
	public static final String FLD_UPDATEHISTORYWALL_ISDELTED="IsDeleted";
	public static final String FLD_UPDATEHISTORYWALL_ISUPDATED="IsUpdated";

	/**
	 * The FLD_UPDATETASK_ columns for this table begin after the UpdateJob block below, not
	 * directly beneath this line.
	 */
	public static final String TABLE_UPDATETASK = "UpdateTask";
	/**
	 * Eight FLD_UPDATE_JOB_ names follow. Seven of them (WorkCompleted, ScheduledDate,
	 * EstimatedTime, Status, JobId, JobDescription and JobTitle) equal FLD_JOB_ values, while
	 * SharedUserIds matches no Job column in this class.
	 */
	public static final String TABLE_UPDATE_JOB = "UpdateJob";
	public static final String FLD_UPDATE_JOB_WORK_COMPLETED="WorkCompleted";
	public static final String FLD_UPDATE_JOB_SCHEDULED_DATE="ScheduledDate";
	public static final String FLD_UPDATE_JOB_ESTIMATED_TIME="EstimatedTime";
	public static final String FLD_UPDATE_JOB_SHARED_USER_IDS="SharedUserIds";
	public static final String FLD_UPDATE_JOB_STATUS="Status";
	public static final String FLD_UPDATE_JOB_JOBID="JobId";
	public static final String FLD_UPDATE_JOB_JOB_DESCRIPTION="JobDescription";
	public static final String FLD_UPDATE_JOB_JOB_TITLE="JobTitle";
	/**
	 * These values equal the FLD_TASK_ constants except that IsRecurringParent and RecurringTaskID
	 * are absent. The two signature flags and ProjectChatHistoryID come in a different order from
	 * task, so code must not rely on matching positions between the two lists.
	 */
	public static final String FLD_UPDATETASK_ID = "TaskID";
	public static final String FLD_UPDATETASK_RECORDID="RecordID";
	public static final String FLD_UPDATETASK_ENTITYID="EntityID";
	public static final String FLD_UPDATETASK_AssignedBy="AssignedBy";
	public static final String FLD_UPDATETASK_AssignedByDate="AssignedByDate";
	public static final String FLD_UPDATETASK_DUEON="DueOn";
	public static final String FLD_UPDATETASK_PRIORITY="Priority";
	public static final String FLD_UPDATETASK_FLAGGED="Flagged";
	public static final String FLD_UPDATETASK_DTLS="Details";
	public static final String FLD_UPDATETASK_TASKTTL="TaskTitle";
	public static final String FLD_UPDATETASK_ASSIGNTO="AssignTo";
	public static final String FLD_UPDATETASK_ASSIGNEDON="AssignedOn";
	public static final String FLD_UPDATETASK_ISDELTED="IsDeleted";
	public static final String FLD_UPDATETASK_COMPLETEDON="CompletedOn";
	public static final String FLD_UPDATETASK_CRTDBY="CreatedBy";
	public static final String FLD_UPDATETASK_CRTDON="CreatedOn";
	public static final String FLD_UPDATETASK_MODIBY="ModifiedBy";
	public static final String FLD_UPDATETASK_MODION="ModifiedOn";
	public static final String FLD_UPDATETASK_STATUS="Status";
	public static final String FLD_UPDATETASK_TIMESPENT="TimeSpent";
	public static final String FLD_UPDATETASK_ISCHILDTASKEXIST="IsChildTaskExist";
	public static final String FLD_UPDATETASK_ISTIMESHEETEXIST="IsTimeSheetExist";
	public static final String FLD_UPDATETASK_PARENTTASKID="ParentTaskID";
	public static final String FLD_UPDATETASK_IsAssignedUserSignRequired ="IsAssignedUserSignRequired";
	public static final String FLD_UPDATETASK_IsSharedUserSignRequired ="IsSharedUserSignRequired";
	public static final String FLD_UPDATETASK_ProjectChatHistoryID ="ProjectChatHistoryID";

	/**
	 * This group holds the same eight values as the taskshares group, in the same order.
	 */
	public static final String TABLE_UPDATETASKSHARES="UpdateTaskShares";
	public static final String FLD_UPDATETASKSHARES_TSHARE="TShare";
	public static final String FLD_UPDATETASKSHARES_TASKID="TaskID";
	public static final String FLD_UPDATETASKSHARES_USRID="UserID";
	public static final String FLD_UPDATETASKSHARES_CRTDBY="CreatedBy";
	public static final String FLD_UPDATETASKSHARES_CRTDON="CreatedOn";
	public static final String FLD_UPDATETASKSHARES_MODIBY="ModifiedBy";
	public static final String FLD_UPDATETASKSHARES_MODION="ModifiedOn";
	public static final String FLD_UPDATETASKSHARES_ISDELTED="IsDeleted";

	/**
	 * This group holds the same four values as taskcategories, including the Id-suffixed TaskId
	 * and CategoryId.
	 */
	public static final String TABLE_UPDATETASKCATEGORIES="UpdateTaskCategories";
	public static final String FLD_UPDATETASKCATEGORIES_TASKID="TaskId";
	public static final String FLD_UPDATETASKCATEGORIES_CATEGORYID ="CategoryId";
	public static final String FLD_UPDATETASKCATEGORIES_CRTDBY = "CreatedBy";
	public static final String FLD_UPDATETASKCATEGORIES_CRTDDT = "CreatedDate";


	/**
	 * This group has CreatedBy and CreatedDate, which companycategory further down lacks. Its
	 * CategoryID and CompanyID values equal that group's two columns.
	 */
	public static final String TABLE_UPDATECOMPANYCATEGORY = "updatecompanycategory";
	public static final String FLD_UPDATECOMPANYCATEGORY_CATID = "CategoryID";
	public static final String FLD_UPDATECOMPANYCATEGORY_COMPID = "CompanyID";
	public static final String FLD_UPDATECOMPANYCATEGORY_CRTDBY = "CreatedBy";
	public static final String FLD_UPDATECOMPANYCATEGORY_CRTDDT = "CreatedDate";

	/**
	 * TaskGroup has three columns and no key or audit names. EntityId ends in "Id", unlike
	 * FLD_TASK_ENTITYID ("EntityID").
	 */
	public static final String TABLE_TASKGROUP = "TaskGroup";
	public static final String FLD_TASKGROUP_ENTITYID = "EntityId";
	public static final String FLD_TASKGROUP_TASKCOUNT = "TaskCount";
	public static final String FLD_TASKGROUP_TASKTYPE = "TaskType";

	/**
	 * This group holds the same twenty values as tasktimesheet, with TSIID as the key.
	 */
	public static final String TABLE_UPDATETASKTIMESHEET = "UpdateTaskTimeSheet";
	public static final String FLD_UPDATETASKTIMESHEET_ID="TSIID";
	public static final String FLD_UPDATETASKTIMESHEET_TASKID="TaskID";
	public static final String FLD_UPDATETASKTIMESHEET_TSDT="TSDate";
	public static final String FLD_UPDATETASKTIMESHEET_ISDELTED="IsDeleted";
	public static final String FLD_UPDATETASKTIMESHEET_STARTTIME="StartTime";
	public static final String FLD_UPDATETASKTIMESHEET_ENDTIME="EndTime";
	public static final String FLD_UPDATETASKTIMESHEET_TIMESPENT="TimeSpent";
	public static final String FLD_UPDATETASKTIMESHEET_COMMENTS="Comments";
	public static final  String FLD_UPDATETASKTIMESHEET_CRTDBY="CreatedBy";
	public static final String FLD_UPDATETASKTIMESHEET_CRTDON="CreatedOn";
	public static final String FLD_UPDATETASKTIMESHEET_MODIBY="ModifiedBy";
	public static final String FLD_UPDATETASKTIMESHEET_MODION="ModifiedOn";
	public static final String FLD_UPDATETASKTIMESHEET_CategoryID="CategoryID";
	public static final String FLD_UPDATETASKTIMESHEET_IsDelayedTaskEvent="IsDelayedTaskEvent";
	public static final String FLD_UPDATETASKTIMESHEET_DelayedDate="DelayedDate";
	public static final String FLD_UPDATETASKTIMESHEET_NoOfDelayedDays="NoOfDelayedDays";
	public static final String FLD_UPDATETASKTIMESHEET_WorkSignOffStatus="WorkSignOffStatus";
	public static final String FLD_UPDATETASKTIMESHEET_SignatureNotRequired="SignatureNotRequired";
	public static final String FLD_UPDATETASKTIMESHEET_SignOffImageURL="SignOffImageURL";
	public static final String FLD_UPDATETASKTIMESHEET_AuthorisedByName="AuthorisedByName";

	/**
	 * This table has the same id, name and order shape as the tm groups above, but its order
	 * column is "TaskMenuSortOrder", not "SortOrder".
	 */
	public static final String TABLE_TMMENU = "tmmenuitems";
	public static final String FLD_TMMENU_ID = "TaskMenuId";
	public static final String FLD_TMMENU_NAME = "TaskMenuName";
	public static final String FLD_TMMENU_SORTORDER = "TaskMenuSortOrder";

	/*USERS TABLE*/

	public static final String TABLE_USER="User";
	/**
	 * This group belongs to TABLE_USER ("User"). Unlike allusers it has no delete columns. It
	 * carries LoginStatus and IsRememberable together with ServerDate, PreviousSyncDate,
	 * ModifiedDate and, added last, ProjectSyncDate.
	 */
	public static final String FLD_USER_USRNM="UserName";
	public static final String FLD_USER_PASSWRD="Password";
	public static final String FLD_USER_FRSTNAME="FirstName";
	public static final String FLD_USER_SURNAME="Surname";
	public static final String FLD_USER_ID="UserID";
	/**
	 * "Address1" also names a company column. No Address2 constant is grouped with User.
	 */
	public static final String FLD_USER_ADD1="Address1";
	public static final String FLD_USER_USRTYPEID="UserTypeID";
	public static final String FLD_USER_TTL="Title";
	public static final String FLD_USER_JOBTTLID="JobTitleID";
	public static final String FLD_USER_DEPTID="DepartmentID";
	public static final String FLD_USER_EMAILID="EmailID";
	public static final String FLD_USER_PHONENO="PhoneNo";
	public static final String FLD_USER_CRTDDT="CreatedDate";
	public static final String FLD_USER_SERVERDT="ServerDate";
	public static final String FLD_USER_PREVSYNCDT="PreviousSyncDate";
	public static final String FLD_USER_MODIDT="ModifiedDate";
	public static final String FLD_USER_LOGINSTATUS="LoginStatus";
	public static final String FLD_USER_ISRMEMBERABLE="IsRememberable";
	public static final String FLD_USER_PROJECTSYNCDT = "ProjectSyncDate";

	/*USERTYPE TABLE*/

	public static final String TABLE_USERTYPE="usertype";
	/**
	 * FLD_USERTYPE_ID equals the UserTypeID columns of User, assignto and allusers.
	 * IsManageProjects is the only flag in this group.
	 */
	public static final String FLD_USERTYPE_ID = "UserTypeID";
	public static final String FLD_USERTYPE_NAME = "UserTypeName";
	public static final String FLD_USERTYPE_ISMANAGEPROJECTS = "IsManageProjects";

	/* TASKFILTERS TABLE */

	public static final String TABLE_TaskFilters="TaskFilters";
	/**
	 * These are the generic names "Id", "Type", "Name" and "SortOrder". "Id" differs in case from
	 * the "ID" used by taskstatus and others but equals FLD_Id of AlbumsDetails, and "Type" and
	 * "Name" equal the Assets columns of the same names.
	 */
	public static final String FLD_TaskFilters_ID="Id";
	public static final String FLD_TaskFilters_Type="Type";
	public static final String FLD_TaskFilters_Name="Name";
	public static final String FLD_TaskFilters_SortOrder="SortOrder";

	/**
	 * AssociatedQuotation has two columns. "filename" is all lower-case, unlike "FileName" in
	 * Assets and Documents, and "JobId" equals FLD_JOB_JOBID.
	 */
	public static final String TABLE_AssociatedQuotation="AssociatedQuotation";
	public static final String FLD_AssociatedQuotation_filename = "filename";
	public static final String FLD_AssociatedQuotation_JobId = "JobId";

	/* JOBSTATUS */
	public static final String TABLE_JOBSTATUS = "JobStatus";
	/**
	 * TABLE_JOBSTATUS and FLD_JOBSTATUS_JOBSTATUS hold the same string "JobStatus". A Java
	 * comparison cannot tell the table name from this column name, so the constant used must match
	 * the role the string plays.
	 */
	public static final String FLD_JOBSTATUS_ID = "ID";
	public static final String FLD_JOBSTATUS_JOBSTATUS = "JobStatus";
	public static final String FLD_JOBSTATUS_CREATEDON = "CreatedOn";
	public static final String FLD_JOBSTATUS_MODIFEDON = "ModifedOn";
	public static final String FLD_JOBSTATUS_MODIFIEDBY= "ModifiedBy";
	public static final String FLD_JOBSTATUS_ISDELETED = "IsDeleted";


	/*Assets*/
	public static  final String TABLE_ASSETS="Assets";
	/**
	 * The RecordID and EntityID values here match the task and historywall pair. DeletedFlag is
	 * the only delete column, and there is no modified column.
	 */
	public static  final String FLD_ASSETS_RECORDID="RecordID";
	public static  final String FLD_ASSETS_ENTITYID="EntityID";
	public static  final String FLD_ASSETS_TYPE="Type";
	public static  final String  FLD_ASSETS_NAME="Name";
	public static  final String  FLD_ASSETS_IMAGEID="ImageID";
	public static  final String  FLD_ASSETS_FILENAME="FileName";
	public static  final String  FLD_ASSETS_FILEDOWNLOADURL="FileDownloadURL";
	public static  final String  FLD_ASSETS_UPLOADEDDATE="UploadedDate";
	public static  final String  FLD_ASSETS_UPLOADEDBY="UploadedBy";
	public static  final String  FLD_ASSETS_DELETEDFLAG="DeletedFlag";

    /*WebRequestStrings*/
    public static  final String FLD_Images="Images";

	/*Quotation Manager*/

	public static final String TABLE_QUOTATIONMANAGER = "QuotationManager";
	/**
	 * This group mixes Id-suffixed keys (RecordId, EntityId, TemplateId, StyleId, QuotationId,
	 * CompanyId, ContactId) with the full Created, Modified and Deleted audit set. QuotationId
	 * equals the quotation columns of QuotationItems, QuotationHeaders and Job.
	 */
	public static final String FLD_QUOTATIONMANAGER_ISJOBEXISTS = "IsJobExists";
	public static final String FLD_QUOTATIONMANAGER_QUOTATIONNAME = "QuotationName";
	public static final String FLD_QUOTATIONMANAGER_RECORDID = "RecordId";
	public static final String FLD_QUOTATIONMANAGER_ENTITYID = "EntityId";
	public static final String FLD_QUOTATIONMANAGER_TEMPLATEID = "TemplateId";
	public static final String FLD_QUOTATIONMANAGER_QUOTATIONDATE = "QuotationDate";
	public static final String FLD_QUOTATIONMANAGER_QUOTATIONNO = "QuotationNo";
	public static final String FLD_QUOTATIONMANAGER_STYLEID = "StyleId";
	public static final String FLD_QUOTATIONMANAGER_ISAPPROVED = "IsApproved";
	public static final String FLD_QUOTATIONMANAGER_QUOTATIONID = "QuotationId";
	public static final String FLD_QUOTATIONMANAGER_COMPANYID = "CompanyId";
	public static final String FLD_QUOTATIONMANAGER_CONTACTID = "ContactId";
	public static final String FLD_QUOTATIONMANAGER_ISLATESTDOCUMENT = "IsLatestDocument";
	public static final String FLD_QUOTATIONMANAGER_DELETEDFLAG = "DeletedFlag";
	public static final String FLD_QUOTATIONMANAGER_CREATEDBY = "CreatedBy";
	public static final String FLD_QUOTATIONMANAGER_CREATEDDATE = "CreatedDate";
	public static final String FLD_QUOTATIONMANAGER_MODIFIEDBY = "ModifiedBy";
	public static final String FLD_QUOTATIONMANAGER_MODIFIEDDATE = "ModifiedDate";
	public static final String FLD_QUOTATIONMANAGER_DELETEDBY = "DeletedBy";
	public static final String FLD_QUOTATIONMANAGER_DELETEDDATE = "DeletedDate";
	public static final String FLD_QUOTATIONMANAGER_QUOTORUNNINGNO = "QuotoRunningNo";
	public static final String FLD_QUOTATIONMANAGER_ISLINKTOSHAREPOINT = "IsLinkToSharePoint";

	/* QuotationItems */
	public static final String TABLE_QUOTATIONITEMS = "QuotationItems";
	/**
	 * An item row names Quantity, CostPrice, SellingPrice, TotalAmount, VATPercentage, VATAmount
	 * and MarginAmount as separate columns, and nothing in this class computes one from another.
	 * ProductId here differs in case from the Products key "ProductID".
	 */
	public static final String FLD_QUOTATIONITEMS_ITEMDESCRIPTION = "ItemDescription";
    public static final String FLD_QUOTATIONITEMS_QUANTITY = "Quantity";
    public static final String FLD_QUOTATIONITEMS_COSTPRICE = "CostPrice";
    public static final String FLD_QUOTATIONITEMS_SELLINGPRICE = "SellingPrice";
    public static final String FLD_QUOTATIONITEMS_QUOTATIONID = "QuotationId";
    public static final String FLD_QUOTATIONITEMS_QUOTATIONTRANSID = "QuotationTransId";
    public static final String FLD_QUOTATIONITEMS_PRODUCTCODE = "ProductCode";
    public static final String FLD_QUOTATIONITEMS_PRODUCTNAME = "ProductName";
    public static final String FLD_QUOTATIONITEMS_PRODUCTID = "ProductId";
    /**
     * "QuotationHeaderId" equals FLD_QUOATATIONHEADERS_QUOTATIONHEADERID, so items and headers
     * share this column name.
     */
    public static final String FLD_QUOTATIONITEMS_QUOTATIONHEADERID = "QuotationHeaderId";
    public static final String FLD_QUOTATIONITEMS_TOTALAMOUNT = "TotalAmount";
    public static final String FLD_QUOTATIONITEMS_VATPERCENTAGE = "VATPercentage";
    public static final String FLD_QUOTATIONITEMS_VATAMOUNT = "VATAmount";
    public static final String FLD_QUOTATIONITEMS_MARGINAMOUNT = "MarginAmount";
    public static final String FLD_QUOTATIONITEMS_SORTORDER = "SortOrder";
    public static final String FLD_QUOTATIONITEMS_ISSELECTED = "IsSelected";
    public static final String FLD_QUOTATIONITEMS_DELETEDFLAG = "DeletedFlag";

    /* Groups */
    public static final String TABLE_Groups = "Groups";
    /**
     * GroupID equals FLD_UserGroups_GroupID and FLD_ProjectGroups_GroupID. ManagerID equals
     * FLD_CompanyCall_ManagerID.
     */
    public static final String FLD_Groups_GroupID = "GroupID";
    public static final String FLD_Groups_GroupName = "GroupName";
    public static final String FLD_Groups_ManagerID = "ManagerID";
	public static final String FLD_Groups_ShareCalls = "ShareCalls";
    public static final String FLD_Groups_DeletedFlag = "DeletedFlag";
    public static final String FLD_Groups_CreatedBy = "CreatedBy";
    public static final String FLD_Groups_CreatedDate = "CreatedDate";
    public static final String FLD_Groups_ModifiedBy = "ModifiedBy";
    public static final String FLD_Groups_ModifiedDate = "ModifiedDate";

    /* UserGroups */
    public static final String TABLE_UserGroups = "UserGroups";
    /**
     * UserGroups uses the generic "ID" as its key, like taskstatus and JobStatus, so it needs a
     * table qualifier in multi-table queries. GroupID and UserID carry the shared values.
     */
    public static final String FLD_UserGroups_ID = "ID";
    public static final String FLD_UserGroups_GroupID = "GroupID";
    public static final String FLD_UserGroups_UserID = "UserID";
    public static final String FLD_UserGroups_DeletedFlag = "DeletedFlag";
    public static final String FLD_UserGroups_CreatedBy = "CreatedBy";
    public static final String FLD_UserGroups_CreatedDate = "CreatedDate";
    public static final String FLD_UserGroups_ModifiedBy = "ModifiedBy";
    public static final String FLD_UserGroups_ModifiedDate = "ModifiedDate";

    /* BusinessProject */
    public static final String TABLE_BusinessProject = "BusinessProject";
    /**
     * The key "BusinessProjectID" equals FLD_CompanyCall_BusinessProjectID. Audit uses CreatedOn,
     * ModifiedOn and IsDeleted.
     */
    public static final String FLD_BusinessProject_ID = "BusinessProjectID";
    public static final String FLD_BusinessProject_BusinessProjectName = "BusinessProjectName";
    public static final String FLD_BusinessProject_BusinessProjectAddress = "BusinessProjectAddress";
    public static final String FLD_BusinessProject_IsDeleted = "IsDeleted";
    public static final String FLD_BusinessProject_CreatedBy = "CreatedBy";
    public static final String FLD_BusinessProject_CreatedOn = "CreatedOn";
    public static final String FLD_BusinessProject_ModifiedBy = "ModifiedBy";
    public static final String FLD_BusinessProject_ModifiedOn = "ModifiedOn";

    /*Products Details for Quotation*/

    public static final String TABLE_PRODUCTS = "Products";
    /**
     * FLD_PRODUCTS_PRODUCTID ("ProductID") equals FLD_JOBPARTS_ProductID and
     * FLD_CompanyCallInterest_ProductID. FLD_PRODUCTS_PRODUCTCATEGORYID holds "ProductCategoryID",
     * while the ProductCategory key holds "ProductCategoryId", so these two differ in case.
     */
    public static final String FLD_PRODUCTS_PRODUCTID = "ProductID";
    public static final String FLD_PRODUCTS_PRODUCTNAME = "ProductName";
    public static final String FLD_PRODUCTS_PRODUCTCODE = "ProductCode";
    public static final String FLD_PRODUCTS_PRODUCTDESCRIPTION = "ProductDescription";
    public static final String FLD_PRODUCTS_COSTPRICE = "CostPrice";
    public static final String FLD_PRODUCTS_SELLINGPRICE = "SellingPrice";
    public static final String FLD_PRODUCTS_DISCOUNTPERCENTAGE = "DiscountPercentage";
    public static final String FLD_PRODUCTS_SHIPPINGCODE = "ShippingCode";
    public static final String FLD_PRODUCTS_SHIPPINGCHARGES = "ShippingCharges";
    public static final String FLD_PRODUCTS_VATPERCENTAGE = "VATPercentage";
    public static final String FLD_PRODUCTS_DELETEDFLAG = "DeletedFlag";
    public static final String FLD_PRODUCTS_MODIFIEDDATE = "ModifiedDate";
    public static final String FLD_PRODUCTS_PRODUCTCATEGORYID = "ProductCategoryID";
    public static final String FLD_PRODUCTS_MODIFIEDBY = "ModifiedBy";
    public static final String FLD_PRODUCTS_CREATEDBY = "CreatedBy";
    public static final String FLD_PRODUCTS_CREATEDDATE = "CreatedDate";
    /**
     * "ProductSubCategoryId" here equals FLD_PRODUCTSUBCATEGORY_PRODUCTSUBCATEGORYID, unlike the
     * category column just above, which differs from its table's key in case.
     */
    public static final String FLD_PRODUCTS_PRODUCTSUBCATEGORYID = "ProductSubCategoryId";
    public static final String FLD_PRODUCTS_MANUFACTURERNAME = "ManufacturerName";

    /*ProductCategory*/

    public static final String TABLE_PRODUCTCATEGORY = "ProductCategory";
    /**
     * The ProductCategory key and FLD_PRODUCTSUBCATEGORY_PRODUCTCATEGORYID share the value
     * "ProductCategoryId". DeletedFlag is the only audit column.
     */
    public static final String FLD_PRODUCTCATEGORY_PRODUCTCATEGORYID="ProductCategoryId";
    public static final String FLD_PRODUCTCATEGORY_PRODUCTCATEGORYNAME="ProductCategoryName";
    public static final String FLD_PRODUCTCATEGORY_DELETEDFLAG="DeletedFlag";


    /*ProductSubCategory*/

    public static final String TABLE_PRODUCTSUBCATEGORY = "ProductSubCategory";
    /**
     * The sub-category rows carry their parent's key name "ProductCategoryId" alongside their own
     * key "ProductSubCategoryId".
     */
    public static final String FLD_PRODUCTSUBCATEGORY_PRODUCTCATEGORYID ="ProductCategoryId";
    public static final String FLD_PRODUCTSUBCATEGORY_PRODUCTSUBCATEGORYID ="ProductSubCategoryId";
    public static final String FLD_PRODUCTSUBCATEGORY_PRODUCTSUBCATEGORYNAME ="ProductSubCategoryName";
    public static final String FLD_PRODUCTSUBCATEGORY_DELETEDFLAG ="DeletedFlag";

    /*QuotationHeaders*/
    public static final String TABLE_QUOTATIONHEADERS = "QuotationHeaders";
    /**
     * QuotationHeaderId equals FLD_QUOTATIONITEMS_QUOTATIONHEADERID, and QuotationId equals the
     * QuotationManager key. SortOrder and DeletedFlag repeat the values used by QuotationItems.
     */
    public static final String FLD_QUOATATIONHEADERS_QUOTATIONHEADERNAME = "QuotationHeaderName";
    public static final String FLD_QUOATATIONHEADERS_QUOTATIONHEADERID = "QuotationHeaderId";
    public static final String FLD_QUOATATIONHEADERS_QUOTATIONID = "QuotationId";
    public static final String FLD_QUOATATIONHEADERS_SORTORDER = "SortOrder";
    public static final String FLD_QUOATATIONHEADERS_DELETEDFLAG = "DeletedFlag";

	/*  Media   */
    public static final String FLD_uploadflg="uploadflg";

//DOC

	public static final String TABLE_Documents="Documents";
	/**
	 * Documents uses IsDeleted with CreatedOn and ModifiedOn. FileName and FileDownloadURL equal
	 * FLD_ASSETS_FILENAME and FLD_ASSETS_FILEDOWNLOADURL, and UploadedBy matches the Assets and
	 * ChatFileProjects columns.
	 */
	public static final String FLD_Doc_EntityID="EntityID";
	public static final String FLD_Doc_RecordID="RecordID";
	public static final String FLD_Doc_FileName="FileName";
	public static final String FLD_Doc_FileID="FileID";
	public static final String FLD_Doc_FileRelationTy="FileRelationType";
	public static final String FLD_Doc_IsDeleted="IsDeleted";
	public static final String FLD_Doc_CREATEDON="CreatedOn";
	public static final String FLD_Doc_CREATEDBY="CreatedBy";
	public static final String FLD_Doc_MODIFEDON="ModifiedOn";
	public static final String FLD_Doc_MODIFIEDBY="ModifiedBy";
	public static final String FLD_Doc_FileDownloadUR="FileDownloadURL";
	public static final String FLD_Doc_UploadedByName="UploadedByName";
	public static final String FLD_Doc_UploadedBy="UploadedBy";




	/**
	 * azuestorageinfo holds one set of storage columns keyed by UserId and UserName, plus a
	 * container name and five path columns. Its UserId ends in "Id", unlike the "UserID" used by
	 * most user columns here.
	 */
	public static final String TABLE_azuestorageinfo= "azuestorageinfo";
	public static final String FLD_azuestorageinfo_UserId = "UserId";
	public static final String FLD_azuestorageinfo_UserName = "UserName";
	public static final String FLD_azuestorageinfo_StorageName = "StorageName";
	public static final String FLD_azuestorageinfo_StorageKey = "StorageKey";
	public static final String FLD_azuestorageinfo_StorageURL = "StorageURL";
	public static final String FLD_azuestorageinfo_ContainerName = "ContainerName";
	public static final String FLD_azuestorageinfo_SignaturesPath = "SignaturesPath";
	public static final String FLD_azuestorageinfo_TaggedImagesVideosPath = "TaggedImagesVideosPath";
	public static final String FLD_azuestorageinfo_CheckListImagesPath = "ChecklistImagesPath";
	public static final String FLD_azuestorageinfo_HistoryWallImagesPath = "HistoryWallImagesPath"; 
	public static final String FLD_azuestorageinfo_CheckListSignaturePath = "ChecklistSignaturePath";

	/**
	 * These three columns have unprefixed constant names. FLD_CreatedDate holds the same
	 * "CreatedDate" as dozens of table-specific constants, so its name does not tie it to
	 * AlbumsDetails.
	 */
	public static final String TABLE_AlbumsDetails= "AlbumsDetails";
	public static final String FLD_AlbumName = "AlbumName";
	public static final String FLD_Id = "Id";
	public static final String FLD_CreatedDate = "CreatedDate";

	/* JobParts */
	public static final String TABLE_JOBPARTS = "JobParts";
	/**
	 * JobId equals FLD_JOB_JOBID, and ProductID equals the Products key. QuotationItemId matches
	 * no other constant in this class.
	 */
	public static final String FLD_JOBPARTS_JOBPARTID = "JobPartId";
	public static final String FLD_JOBPARTS_QUOTATIONITEMID = "QuotationItemId";
	public static final String FLD_JOBPARTS_QUANTITY = "Quantity";
	public static final String FLD_JOBPARTS_JOBID = "JobId";
	public static final String FLD_JOBPARTS_DELETEDFLAG = "DeletedFlag";
	public static final String FLD_JOBPARTS_CREATEDBY = "CreatedBy";
	public static final String FLD_JOBPARTS_CREATEDDATE = "CreatedDate";
	public static final String FLD_JOBPARTS_MODIFIEDBY = "ModifiedBy";
	public static final String FLD_JOBPARTS_MODIFIEDDATE = "ModifiedDate";
	public static final String FLD_JOBPARTS_ProductID = "ProductID";
	public static final String FLD_JOBPARTS_IsUpdated = "IsUpdated";

	//stringmap
	public static final String TABLE_StringMap="StringMap";
	/**
	 * FieldID and EntityID appear here together with IsActive, IsDefault and SortOrder. EntityID
	 * is the same string as the task and Assets EntityID columns.
	 */
	public static final String FLD_StringMap_StringMapID="StringMapID";
	public static final String FLD_StringMap_StringMapDescription="StringMapDescription";
	public static final String FLD_StringMap_FieldID="FieldID";
	public static final String FLD_StringMap_EntityID="EntityID";
	public static final String FLD_StringMap_IsActive="IsActive";
	public static final String FLD_StringMap_IsDefault="IsDefault";
	public static final String FLD_StringMap_SortOrder="SortOrder";
	public static final String FLD_StringMap_CreatedBy="CreatedBy";
	public static final String FLD_StringMap_CreatedOn="CreatedOn";
	public static final String FLD_StringMap_ModifiedBy="ModifiedBy";
	public static final String FLD_StringMap_ModifiedOn="ModifiedOn";
	public static final String FLD_StringMap_CustomText="CustomText";
	public static final String FLD_StringMap_IsDeleted="IsDeleted";

	/*CallDetails */
	public static final String TABLE_CallDetails = "CallDetails";
	/**
	 * CompanyCallID equals the CompanyCall key, and StageID equals FLD_CallStages_StageID. CallID
	 * and IsLatestCall hold the same strings as the VideoAssistSupport columns, so a query over
	 * both tables must qualify them.
	 */
	public static final String FLD_CallDetails_CallID = "CallID";
	public static final String FLD_CallDetails_CompanyCallID = "CompanyCallID";
	public static final String FLD_CallDetails_Comments = "Comments";
	public static final String FLD_CallDetails_CallDateTime = "CallDateTime";
	public static final String FLD_CallDetails_UserID = "UserID";
	public static final String FLD_CallDetails_StageID = "StageID";
	public static final String FLD_CallDetails_IsLatestCall = "IsLatestCall";
	public static final String FLD_CallDetails_DeletedFlag = "DeletedFlag";
	public static final String FLD_CallDetails_CreatedBy = "CreatedBy";
	public static final String FLD_CallDetails_CreatedOn = "CreatedOn";
	public static final String FLD_CallDetails_ModifiedBy = "ModifiedBy";
	public static final String FLD_CallDetails_ModifiedOn = "ModifiedOn";
	public static final String FLD_CallDetails_IsReScheduled = "IsReScheduled";
	public static final String FLD_CallDetails_NextCallDateTime = "NextCallDateTime";
	public static final String FLD_CallDetails_IsUpdated = "IsUpdated";

	/*Company Call */
	public static final String TABLE_CompanyCall = "CompanyCall";
	/**
	 * CompanyID and ContactID match the company and contact keys. InterestID equals
	 * FLD_CompanyCallInterest_ID, and BusinessProjectID equals the BusinessProject key.
	 */
	public static final String FLD_CompanyCall_CompanyCallID = "CompanyCallID";
	public static final String FLD_CompanyCall_CompanyID = "CompanyID";
	public static final String FLD_CompanyCall_ContactID = "ContactID";
	public static final String FLD_CompanyCall_UserID = "UserID";
	public static final String FLD_CompanyCall_Interest = "Interest";
	public static final String FLD_CompanyCall_Value = "Value";
	public static final String FLD_CompanyCall_RefCompanyCallID = "RefCompanyCallID";
	public static final String FLD_CompanyCall_IsActiveStatus = "IsActiveStatus";
	public static final String FLD_CompanyCall_DeletedFlag = "DeletedFlag";
	public static final String FLD_CompanyCall_CreatedBy = "CreatedBy";
	public static final String FLD_CompanyCall_CreatedOn = "CreatedOn";
	public static final String FLD_CompanyCall_ModifiedBy = "ModifiedBy";
	public static final String FLD_CompanyCall_ModifiedOn = "ModifiedOn";
	public static final String FLD_CompanyCall_OpportunityDateTime = "OpportunityDateTime";
	public static final String FLD_CompanyCall_ContractExpirydate = "ContractExpirydate";
	public static final String FLD_CompanyCall_ManagerID = "ManagerID";
	public static final String FLD_CompanyCall_InitialCallDateTime = "InitialCallDateTime";
	public static final String FLD_CompanyCall_SourceFieldID = "SourceFieldID";
	public static final String FLD_CompanyCall_InterestID = "InterestID";
	public static final String FLD_CompanyCall_IsShared = "IsShared";
	public static final String FLD_CompanyCall_CompetitorID = "CompetitorID";
	public static final String FLD_CompanyCall_IsUpdated = "IsUpdated";
	public static final String FLD_CompanyCall_BusinessProjectID = "BusinessProjectID";

	/*CompanyVisits */
	public static final String TABLE_COMPANYVISITS = "CompanyVisits";
	/**
	 * The key "CVId" is repeated as FLD_COMPANYVISITDETAILS_CVID. RecordID and EntityID carry the
	 * shared pair values.
	 */
	public static final String FLD_COMPANYVISITS_CVID = "CVId";
	public static final String FLD_COMPANYVISITS_RECORDID = "RecordID";
	public static final String FLD_COMPANYVISITS_ENTITYID = "EntityID";
	public static final String FLD_COMPANYVISITS_ISUPDATED = "IsUpdated";
	public static final String FLD_COMPANYVISITS_CREATEDBY = "CreatedBy";
	public static final String FLD_COMPANYVISITS_CREATEDDATE = "CreatedDate";
	public static final String FLD_COMPANYVISITS_MODIFIEDBY = "ModifiedBy";
	public static final String FLD_COMPANYVISITS_MODIFIEDDATE = "ModifiedDate";

	/*CompanyVisitDetails */
	public static final String TABLE_COMPANYVISITDETAILS = "CompanyVisitDetails";
	/**
	 * Arrival and departure are each stored as a date plus a latitude and longitude column, six
	 * columns in all, alongside the detail key "CVTId" and the parent "CVId".
	 */
	public static final String FLD_COMPANYVISITDETAILS_CVTID = "CVTId";
	public static final String FLD_COMPANYVISITDETAILS_CVID = "CVId";
	public static final String FLD_COMPANYVISITDETAILS_SITEARRIVALDATE = "SiteArrivalDate"; 
	public static final String FLD_COMPANYVISITDETAILS_ARRIVALLATITUDE = "ArrivalLatitude";
	public static final String FLD_COMPANYVISITDETAILS_ARRIVALLONGITUDE = "ArrivalLongitude";
	public static final String FLD_COMPANYVISITDETAILS_SITELEFTDATE = "SiteLeftDate"; 
	public static final String FLD_COMPANYVISITDETAILS_LEFTLATITUDE = "LeftLatitude";
	public static final String FLD_COMPANYVISITDETAILS_LEFTLONGITUDE = "LeftLongitude";
	public static final String FLD_COMPANYVISITDETAILS_ISUPDATED = "IsUpdated";
	public static final String FLD_COMPANYVISITDETAILS_CREATEDBY = "CreatedBy";
	public static final String FLD_COMPANYVISITDETAILS_CREATEDDATE = "CreatedDate";
	public static final String FLD_COMPANYVISITDETAILS_MODIFIEDBY = "ModifiedBy";
	public static final String FLD_COMPANYVISITDETAILS_MODIFIEDDATE = "ModifiedDate";


	/*CompanyCategory */
	public static final String TABLE_COMPANYCATEGORY = "companycategory";
	/**
	 * companycategory has only two columns, with no audit names. The updatecompanycategory group
	 * declared earlier adds CreatedBy and CreatedDate.
	 */
	public static final String FLD_COMPANYCATEGORY_COMPID = "CompanyID";
	public static final String FLD_COMPANYCATEGORY_CATID = "CategoryID";


	/*Company Call Interest */
	public static final String TABLE_CompanyCallInterest = "CompanyCallInterest";
	/**
	 * FLD_CompanyCallInterest_ID holds "InterestID", equal to FLD_CompanyCall_InterestID.
	 * CompanyCallID and ProductID match the CompanyCall and Products keys.
	 */
	public static final String FLD_CompanyCallInterest_ID = "InterestID";
	public static final String FLD_CompanyCallInterest_CompanyCallID = "CompanyCallID";
	public static final String FLD_CompanyCallInterest_ProductID = "ProductID";
	public static final String FLD_CompanyCallInterest_InterestValue = "InterestValue";
	public static final String FLD_CompanyCallInterest_Qty = "Qty";
	public static final String FLD_CompanyCallInterest_IsDeleted = "IsDeleted";
	public static final String FLD_CompanyCallInterest_CreatedBy = "CreatedBy";
	public static final String FLD_CompanyCallInterest_CreatedOn = "CreatedOn";
	public static final String FLD_CompanyCallInterest_ModifiedBy = "ModifiedBy";
	public static final String FLD_CompanyCallInterest_ModifiedOn = "ModifiedOn";
	public static final String FLD_CompanyCallInterest_IsUpdated = "IsUpdated";

	/* CallStages */
	public static final String TABLE_CallStages = "CallStages";
	/**
	 * StageID equals FLD_CallDetails_StageID. Audit uses DeletedFlag with CreatedOn and
	 * ModifiedOn.
	 */
	public static final String FLD_CallStages_StageID = "StageID";
	public static final String FLD_CallStages_StageName = "StageName";
	public static final String FLD_CallStages_StageType = "StageType";
	public static final String FLD_CallStages_SortOrder = "SortOrder";
	public static final String FLD_CallStages_IsClosedStatus = "IsClosedStatus";
	public static final String FLD_CallStages_DeletedFlag = "DeletedFlag";
	public static final String FLD_CallStages_CreatedBy = "CreatedBy";
	public static final String FLD_CallStages_CreatedOn = "CreatedOn";
	public static final String FLD_CallStages_ModifiedBy = "ModifiedBy";
	public static final String FLD_CallStages_ModifiedOn = "ModifiedOn";

	/* Job */
	public static final String TABLE_JOB = "Job";
	/**
	 * The Job group holds thirty-six column constants. CompanyId, ContactId and QuotationId end in
	 * "Id", so they differ in case from the company and contact keys but match QuotationManager's
	 * QuotationId.
	 */
	public static final String FLD_JOB_JOBID = "JobId";
	public static final String FLD_JOB_JOBTITLE = "JobTitle";
	public static final String FLD_JOB_JOBDESCRIPTION = "JobDescription";
	public static final String FLD_JOB_PONUMBER = "PONumber";
	public static final String FLD_JOB_ENGINEER = "Engineer";
	public static final String FLD_JOB_Model = "Model";
	public static final String FLD_JOB_SerialNo = "SerialNo";
	public static final String FLD_JOB_Labour = "Labour";
	public static final String FLD_JOB_Travel = "Travel";
	public static final String FLD_JOB_MachineHours = "MachineHours";
	public static final String FLD_JOB_IsRepair = "IsRepair";
	public static final String FLD_JOB_FurtherWorkReq = "FurtherWorkReq";
	public static final String FLD_JOB_WORKCOMPLETED = "WorkCompleted";
	public static final String FLD_JOB_SCHEDULEDDATE = "ScheduledDate";
	public static final String FLD_JOB_COMPANYID = "CompanyId";
	public static final String FLD_JOB_CONTACTID = "ContactId";
	public static final String FLD_JOB_QUOTATIONID = "QuotationId";
	public static final String FLD_JOB_ESTIMATEDTYPE = "EstimatedType";
	public static final String FLD_JOB_ESTIMATEDTIME = "EstimatedTime";
	public static final String FLD_JOB_STATUS = "Status";
	public static final String FLD_JOB_CREATEDBY = "CreatedBy";
	public static final String FLD_JOB_CREATEDDATE = "CreatedDate";
	public static final String FLD_JOB_MODIFIEDBY = "ModifiedBy";
	public static final String FLD_JOB_MODIFIEDDATE = "ModifiedDate";
	public static final String FLD_JOB_TIMESPENT = "TimeSpent";
	public static final String FLD_JOB_COMPLETEDON = "CompletedOn";
	public static final String FLD_JOB_NAMEOFPERSON = "NameOfPerson";
	public static final String FLD_JOB_SIGNATURE = "Signature";
	public static final String FLD_JOB_DELETEDFLAG = "DeletedFlag";
	public static final String FLD_JOB_JOBRUNNINGNO = "JobRunningNo";
	public static final String FLD_JOB_JOBREFNO = "JobRefNo";
	public static final String FLD_JOB_ISUPDATED = "IsUpdated";
	public static final String FLD_JOB_ISLINKTOSHAREPOINT = "IsLinkToSharepoint";
	public static final String FLD_JOB_CategoryID = "CategoryID";
	public static final String FLD_JOB_CustomerSignName = "CustomerSignName";
	public static final String FLD_JOB_CustomerSignURL = "CustomerSignURL";


	/** SHORT JOB PROPERTIES*/
	public static final String FLD_JOB_SHORT_JOBID = "JobId";
	/**
	 * These nine names have no table constant of their own. JobId, JobTitle, ScheduledDate and
	 * IsUpdated equal FLD_JOB_ values, and the other five match no table column in this class.
	 */
	public static final String FLD_JOB_SHORT_JOBTITLE = "JobTitle";
	public static final String FLD_JOB_SHORT_SCHEDULEDATE = "ScheduledDate";
	public static final String FLD_JOB_SHORT_ISUPDATED = "IsUpdated";
	public static final String FLD_JOB_SHORT_JOBTASKSCOUNT = "JobTasksCount";
	public static final String FLD_JOB_SHORT_JOBSTATUSDESCRIPTION = "JobStatusDescription";
	public static final String FLD_JOB_SHORT_JOBSCHEDULEDSTATUS = "JobScheduledStatus";
	public static final String FLD_JOB_SHORT_JOBSCHEDULEDICON = "JobScheduledIcon";
	public static final String FLD_JOB_SHORT_TICKICON = "TickIcon";

	/* JobShares */
	public static final String TABLE_JOBSHARES = "JobShares";
	/**
	 * JobShares has the same shape as taskshares, with JobId in place of TaskID plus an IsUpdated
	 * column.
	 */
	public static final String FLD_JOBSHARES_JSHARE = "JShare";
	public static final String FLD_JOBSHARES_JOBID = "JobId";
	public static final String FLD_JOBSHARES_USERID = "UserID";
	public static final String FLD_JOBSHARES_CREATEDBY = "CreatedBy";
	public static final String FLD_JOBSHARES_CREATEDON = "CreatedOn";
	public static final String FLD_JOBSHARES_MODIFIEDBY = "ModifiedBy";
	public static final String FLD_JOBSHARES_MODIFIEDON = "ModifiedOn";
	public static final String FLD_JOBSHARES_ISUPDATED = "IsUpdated";
	public static final String FLD_JOBSHARES_ISDELETED = "IsDeleted";

	/* JobNotify */
	public static final String TABLE_JobNotify = "JobNotify";
	/**
	 * The JobID column here is "JobID", which differs in case from FLD_JOB_JOBID ("JobId").
	 * TaskNotify below has the same shape plus TempDeletion.
	 */
	public static final String FLD_JobNotify_JobNotifyID = "JobNotifyID";
	public static final String FLD_JobNotify_JobID = "JobID";
	public static final String FLD_JobNotify_UserID = "UserID";
	public static final String FLD_JobNotify_CreatedBy = "CreatedBy";
	public static final String FLD_JobNotify_CreatedOn = "CreatedOn";
	public static final String FLD_JobNotify_ModifiedBy = "ModifiedBy";
	public static final String FLD_JobNotify_ModifiedOn = "ModifiedOn";
	public static final String FLD_JobNotify_IsUpdated = "IsUpdated";
	public static final String FLD_JobNotify_IsDeleted = "IsDeleted";

	/* JobRepair */
	public static final String TABLE_JobRepair = "JobRepair";
	/**
	 * JobRepair carries the RecordID and EntityID pair as well as explicit JobID and TaskID
	 * columns. JobID here is "JobID", not the Job key's "JobId".
	 */
	public static final String FLD_JobRepair_JobRepairID = "JobRepairID";
	public static final String FLD_JobRepair_JobID = "JobID";
	public static final String FLD_JobRepair_TaskID = "TaskID";
	public static final String FLD_JobRepair_RecordID = "RecordID";
	public static final String FLD_JobRepair_EntityID = "EntityID";
	public static final String FLD_JobRepair_DealerID = "DealerID";
	public static final String FLD_JobRepair_DealerContactID = "DealerContactID";
	public static final String FLD_JobRepair_FaultCategoryID = "FaultCategoryID";
	public static final String FLD_JobRepair_FaultDate = "FaultDate";
	public static final String FLD_JobRepair_HoursTypeID = "HoursTypeID";
	public static final String FLD_JobRepair_TestTypeID = "TestTypeID";
	public static final String FLD_JobRepair_ActionsTaken = "ActionsTaken";
	public static final String FLD_JobRepair_InvoiceNo = "InvoiceNo";
	public static final String FLD_JobRepair_RepairCost = "RepairCost";
	public static final String FLD_JobRepair_CreatedBy = "CreatedBy";
	public static final String FLD_JobRepair_CreatedOn = "CreatedOn";
	public static final String FLD_JobRepair_ModifiedBy = "ModifiedBy";
	public static final String FLD_JobRepair_ModifiedOn = "ModifiedOn";
	public static final String FLD_JobRepair_IsUpdated = "IsUpdated";
	public static final String FLD_JobRepair_IsDeleted = "IsDeleted";

	/**
	 * TaskNotify mirrors JobNotify, with TaskID in place of JobID. TempDeletion is the one column
	 * that JobNotify lacks.
	 */
	public static final String TABLE_TASKNOTIFY="TaskNotify";
	public static final String FLD_TASKNOTIFY_TASKNOTIFYID="TaskNotifyID";
	public static final String FLD_TASKNOTIFY_TASKID="TaskID";
	public static final String FLD_TASKNOTIFY_USERID="UserID";
	public static final String FLD_TASKNOTIFY_CREATEDBY="CreatedBy";
	public static final String FLD_TASKNOTIFY_CREATEDON="CreatedOn";
	public static final String FLD_TASKNOTIFY_MODIFIEDBY="ModifiedBy";
	public static final String FLD_TASKNOTIFY_MODIFIEDON="ModifiedOn";
	public static final String FLD_TASKNOTIFY_ISUPDATED="IsUpdated";
	public static final String FLD_TASKNOTIFY_ISDELETED="IsDeleted";
	public static final String FLD_TASKNOTIFY_TEMPDELETION="TempDeletion";

	/**
	 * "CheckListID" is shared by CheckListFields, CheckListFieldTypeValues, CheckListNotes,
	 * ChecklistQuestionRules, CheckListSignatures, CheckListTaskCoreValues, CheckListComments and
	 * ChecklistEntry. ChecklistHeader is the only checklist group whose column is "CheckListId".
	 */
	public static final String TABLE_CHECKLIST="Checklist";
	public static final String FLD_CHECKLIST_CHECKLISTID="CheckListID";
	public static final String FLD_CHECKLIST_LISTNUMBER="ListNumber";
	public static final String FLD_CHECKLIST_LISTNAME="ListName";
	public static final String FLD_CHECKLIST_LISTDESCRIPTION="ListDescription";
	public static final String FLD_CHECKLIST_VERSION="Version";
	public static final String FLD_CHECKLIST_ISALLMANDATORY="IsAllMandatory";
	public static final String FLD_CHECKLIST_ISPHOTOREQUIRED="IsPhotoRequired";
	public static final String FLD_CHECKLIST_ISCOMMENTREQUIRED="IsCommentsRequired";
	public static final String FLD_CHECKLIST_ISSIGNATUREREQUIRED="IsSignatureRequired";
	public static final String FLD_CHECKLIST_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLIST_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLIST_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLIST_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLIST_DELETEDBY="DeletedBy";
	public static final String FLD_CHECKLIST_DELETEDON="DeletedOn";
	public static final String FLD_CHECKLIST_ISDELETED="IsDeleted";

	/**
	 * ChecklistAsset columns use a CL prefix for the key, number, name and description. Audit uses
	 * CreatedOn, ModifiedOn and IsDeleted.
	 */
	public static final String TABLE_CHECKLISTASSETS="ChecklistAsset";
	public static final String FLD_CHECKLISTASSETS_CLASSETID="CLAssetID";
	public static final String FLD_CHECKLISTASSETS_CLASSETNO="CLAssetNo";
	public static final String FLD_CHECKLISTASSETS_CLASSETNAME="CLAssetName";
	public static final String FLD_CHECKLISTASSETS_CLASSETDESCRIPTION="CLAssetDescription";
	public static final String FLD_CHECKLISTASSETS_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTASSETS_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTASSETS_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLISTASSETS_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLISTASSETS_ISDELETED="IsDeleted";

	/**
	 * FieldTypeID equals FLD_CHECKLISTFIELDS_FIELDTYPEID. DataTypeID matches no other constant in
	 * this class.
	 */
	public static final String TABLE_CHECKLISFIELDTYPE="CheckListFieldType";
	public static final String FLD_CHECKLISFIELDTYPE_FIELDTYPEID="FieldTypeID";
	public static final String FLD_CHECKLISFIELDTYPE_DATATYPEID="DataTypeID";
	public static final String FLD_CHECKLISFIELDTYPE_FIELDTYPENAME="FieldTypeName";
	public static final String FLD_CHECKLISFIELDTYPE_SORTORDER="SortOrder";
	public static final String FLD_CHECKLISFIELDTYPE_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISFIELDTYPE_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISFIELDTYPE_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLISFIELDTYPE_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLISFIELDTYPE_ISDELETED="IsDeleted";

	/**
	 * RowNo shares its value with the ChecklistHeader and ChecklistEntryQuestions row columns.
	 * FieldTypeID matches the CheckListFieldType key.
	 */
	public static final String TABLE_CHECKLISTFIELDS="CheckListFields";
	public static final String FLD_CHECKLISTFIELDS_CHECKLISTFIELDID="CheckListFieldID";
	public static final String FLD_CHECKLISTFIELDS_CHECKLISTID="CheckListID";
	public static final String FLD_CHECKLISTFIELDS_FIELDDESCRIPTION="FieldDescription";
	public static final String FLD_CHECKLISTFIELDS_FIELDTYPEID="FieldTypeID";
	public static final String FLD_CHECKLISTFIELDS_FIELDLABEL="FieldLabel";
	public static final String FLD_CHECKLISTFIELDS_ISMANDATORY="IsMandatory";
	public static final String FLD_CHECKLISTFIELDS_ISQUESTION="IsQuestion";
	public static final String FLD_CHECKLISTFIELDS_ROWNO="RowNo";
	public static final String FLD_CHECKLISTFIELDS_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTFIELDS_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTFIELDS_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLISTFIELDS_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLISTFIELDS_ISDELETED="IsDeleted";
	public static final String FLD_CHECKLISTFIELDS_ISNOWDATE="IsNowDate";

	/**
	 * CheckListFieldTypeValueID and CLFieldTypeValueDescription equal the two matching columns of
	 * ChecklistEntryQuesMultiple, so the two tables share both names.
	 */
	public static final String TABLE_CHECKLISTFIELDTYPEVALUES="CheckListFieldTypeValues";
	public static final String FLD_CHECKLISTFIELDTYPEVALUES_CHECKLISTFIELDTYPEVALUESID="CheckListFieldTypeValueID";
	public static final String FLD_CHECKLISTFIELDTYPEVALUES_CHECKLISTFIEDLID="CheckListFieldID";
	public static final String FLD_CHECKLISTFIELDTYPEVALUES_CLFIELDTYPEVALUEDESCRIPTION="CLFieldTypeValueDescription";
	public static final String FLD_CHECKLISTFIELDTYPEVALUES_CHECKLISTID="CheckListID";
	public static final String FLD_CHECKLISTFIELDTYPEVALUES_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTFIELDTYPEVALUES_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTFIELDTYPEVALUES_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLISTFIELDTYPEVALUES_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLISTFIELDTYPEVALUES_ISDELETED="IsDeleted";

	/**
	 * The key "CheckListHeaderID" is repeated in ChecklistQuestionRules, ChecklistEntryHeader and
	 * ChecklistEntryQuestions. This group's checklist column is "CheckListId", which differs in
	 * case.
	 */
	public static final String TABLE_CHECKLISTHEADER="ChecklistHeader";
	public static final String FLD_CHECKLISTHEADER_CHECKLISTHEADERID="CheckListHeaderID";
	public static final String FLD_CHECKLISTHEADER_CHECKLISTID="CheckListId";
	public static final String FLD_CHECKLISTHEADER_HEADERNAME="HeaderName";
	public static final String FLD_CHECKLISTHEADER_ROWNO="RowNo";
	public static final String FLD_CHECKLISTHEADER_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTHEADER_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTHEADER_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLISTHEADER_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLISTHEADER_DELETEDON="DeletedOn";
	public static final String FLD_CHECKLISTHEADER_DELETEDBY="DeletedBy";
	public static final String FLD_CHECKLISTHEADER_ISDELETED="IsDeleted";

	/**
	 * Notes are keyed by CheckListNotesID and tied to a checklist by the shared "CheckListID"
	 * value.
	 */
	public static final String TABLE_CHECKLISTNOTES="CheckListNotes";
	public static final String FLD_CHECKLISTNOTES_CHECKLISTNOTESID="CheckListNotesID";
	public static final String FLD_CHECKLISTNOTES_CHECKLISTID="CheckListID";
	public static final String FLD_CHECKLISTNOTES_NOTES="Notes";
	public static final String FLD_CHECKLISTNOTES_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTNOTES_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTNOTES_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLISTNOTES_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLISTNOTES_ISDELETED="IsDeleted";

	/**
	 * CheckListHeaderID and CheckListQuestionID carry the same values as the entry-question
	 * columns. The rules key "CLQuestionRulesID" differs from
	 * FLD_CHECKLISTENTRYQUESTIONS_CHECKLISTRULESID ("CheckListRulesID").
	 */
	public static final String TABLE_CHECKLISTQUESRULES="ChecklistQuestionRules";
	public static final String FLD_CHECKLISTQUESRULES_CLQUESTIONRULESID="CLQuestionRulesID";
	public static final String FLD_CHECKLISTQUESRULES_CHECKLISTID="CheckListID";
	public static final String FLD_CHECKLISTQUESRULES_CHECKLISTQUESTIONID="CheckListQuestionID";
	public static final String FLD_CHECKLISTQUESRULES_RULES="Rules";
	public static final String FLD_CHECKLISTQUESRULES_RULESVALUES="RulesValues";
	public static final String FLD_CHECKLISTQUESRULES_MAXIMUMVALUE="MaximumValue";
	public static final String FLD_CHECKLISTQUESRULES_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTQUESRULES_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTQUESRULES_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLISTQUESRULES_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLISTQUESRULES_CHECKLISTHEADERID="CheckListHeaderID";
	public static final String FLD_CHECKLISTQUESRULES_ISDELETED="IsDeleted";
	public static final String FLD_CHECKLISTQUESRULES_DELETEDON="DeletedOn";
	public static final String FLD_CHECKLISTQUESRULES_DELETEDBY="DeletedBy";

	/**
	 * QuestionTypeValueID, QuestionTypeControlID and QuestionTypeID match no other constant in
	 * this class. SortOrder is the shared value.
	 */
	public static final String TABLE_CHECKLISTQUESTIONTYPEVALUES="ChecklistQuestionTypeValues";
	public static final String FLD_CHECKLISTQUESTIONTYPEVALUES_QUESTIONTYPEVALUEID="QuestionTypeValueID";
	public static final String FLD_CHECKLISTQUESTIONTYPEVALUES_QUESTIONTYPECONTROLID="QuestionTypeControlID";
	public static final String FLD_CHECKLISTQUESTIONTYPEVALUES_QUESTIONTYPEID="QuestionTypeID";
	public static final String FLD_CHECKLISTQUESTIONTYPEVALUES_QUESTIONTYPEVALUEDESCRIPTION="QuestionTypeValueDescription";
	public static final String FLD_CHECKLISTQUESTIONTYPEVALUES_SORTORDER="SortOrder";
	public static final String FLD_CHECKLISTQUESTIONTYPEVALUES_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTQUESTIONTYPEVALUES_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTQUESTIONTYPEVALUES_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLISTQUESTIONTYPEVALUES_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLISTQUESTIONTYPEVALUES_ISDELETED="IsDeleted";

	/**
	 * TaskID and UserID share values with the task and user keys. SignatureImageURL and
	 * SignatureByName equal the ChecklistEntry columns.
	 */
	public static final String TABLE_CHECKLISTSIGNATURES="CheckListSignatures";
	public static final String FLD_CHECKLISTSIGNATURES_CHECKLISTCSIGNID="CheckListSignID";
	public static final String FLD_CHECKLISTSIGNATURES_CHECKLISTID="CheckListID";
	public static final String FLD_CHECKLISTSIGNATURES_TASKID="TaskID";
	public static final String FLD_CHECKLISTSIGNATURES_USERID="UserID";
	public static final String FLD_CHECKLISTSIGNATURES_SIGNTYPEID="SignTypeId";
	public static final String FLD_CHECKLISTSIGNATURES_SIGNATUREIMAGEURL="SignatureImageURL";
	public static final String FLD_CHECKLISTSIGNATURES_SIGNATUREBYNAME="SignatureByName";
	public static final String FLD_CHECKLISTSIGNATURES_SIGNATUREDATE="SignatureDate";
	public static final String FLD_CHECKLISTSIGNATURES_ISUPDATED="IsUpdated";
	public static final String FLD_CHECKLISTSIGNATURES_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTSIGNATURES_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTSIGNATURES_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLISTSIGNATURES_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLISTSIGNATURES_ISDELETED="IsDeleted";

	/**
	 * CheckListTaskCoreID equals the CheckListTaskCoreValues key. CoreValue equals that table's
	 * CoreValue column.
	 */
	public static final String TABLE_CHECKLISTTASKCOREMULTIPLE="CheckListTaskCoreMultiple";
	public static final String FLD_CHECKLISTTASKCOREMULTIPLE_CHECKLISTTASKCOREMULTIPLEID="CheckListTaskCoreMultipleID";
	public static final String FLD_CHECKLISTTASKCOREMULTIPLE_CHECKLISTTASKCOREDID="CheckListTaskCoreID";
	public static final String FLD_CHECKLISTTASKCOREMULTIPLE_COREVALUE="CoreValue";
	public static final String FLD_CHECKLISTTASKCOREMULTIPLE_COREVALUEDESCRIPTION="CoreValueDescription";
	public static final String FLD_CHECKLISTTASKCOREMULTIPLE_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTTASKCOREMULTIPLE_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTTASKCOREMULTIPLE_ISDELETED="IsDeleted";
	public static final String FLD_CHECKLISTTASKCOREMULTIPLE_ISUPDATED="IsUpdated";

	/**
	 * CheckListFieldID, TaskID and CheckListID carry the shared checklist, field and task values.
	 * FieldDataTypeID matches no other column here.
	 */
	public static final String TABLE_CHECKLISTTASKCOREVALUES="CheckListTaskCoreValues";
	public static final String FLD_CHECKLISTTASKCOREVALUES_CHECKLISTTASKCOREID="CheckListTaskCoreID";
	public static final String FLD_CHECKLISTTASKCOREVALUES_CHECKLISTFIELDID="CheckListFieldID";
	public static final String FLD_CHECKLISTTASKCOREVALUES_TASKID="TaskID";
	public static final String FLD_CHECKLISTTASKCOREVALUES_COREVALUE="CoreValue";
	public static final String FLD_CHECKLISTTASKCOREVALUES_FIEDLDATATYPEID="FieldDataTypeID";
	public static final String FLD_CHECKLISTTASKCOREVALUES_CHECKLISTID="CheckListID";
	public static final String FLD_CHECKLISTTASKCOREVALUES_ISUPDATED="IsUpdated";
	public static final String FLD_CHECKLISTTASKCOREVALUES_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTTASKCOREVALUES_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTTASKCOREVALUES_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLISTTASKCOREVALUES_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLISTTASKCOREVALUES_ISDELETED="IsDeleted";

	/**
	 * Comments are tied to a checklist and a task through the shared CheckListID and TaskID
	 * values.
	 */
	public static final String TABLE_CHECKLISTCOMMENTS="CheckListComments";
	public static final String FLD_CHECKLISTCOMMENTS_CHECKLISTCOMMENTSID="CheckListCommentsID";
	public static final String FLD_CHECKLISTCOMMENTS_CHECKLISTID="CheckListID";
	public static final String FLD_CHECKLISTCOMMENTS_TASKID="TaskID";
	public static final String FLD_CHECKLISTCOMMENTS_COMMENTS="Comments";
	public static final String FLD_CHECKLISTCOMMENTS_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTCOMMENTS_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTCOMMENTS_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLISTCOMMENTS_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLISTCOMMENTS_ISUPDATED="IsUpdated";
	public static final String FLD_CHECKLISTCOMMENTS_ISDELETED="IsDeleted";

	/**
	 * ChecklistEntry pairs CheckListID with TaskID. It also carries completion, delete and
	 * signature columns, and its signature columns equal those of CheckListSignatures.
	 */
	public static final String TABLE_CHECKLISTENTRY="ChecklistEntry";
	public static final String FLD_CHECKLISTENTRY_CHECKLISTENTRYID="CheckListEntryID";
	public static final String FLD_CHECKLISTENTRY_CHECKLISTID="CheckListID";
	public static final String FLD_CHECKLISTENTRY_TASKID="TaskID";
	public static final String FLD_CHECKLISTENTRY_ISCOMPLETED="IsCompleted";
	public static final String FLD_CHECKLISTENTRY_LISTSTATUS="ListStatus";
	public static final String FLD_CHECKLISTENTRY_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTENTRY_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTENTRY_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLISTENTRY_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLISTENTRY_DELETEDBY="DeletedBy";
	public static final String FLD_CHECKLISTENTRY_DELETEDON="DeletedOn";
	public static final String FLD_CHECKLISTENTRY_COMPLETEDBY="CompletedBy";
	public static final String FLD_CHECKLISTENTRY_COMPLETEDON="CompletedOn";
	public static final String FLD_CHECKLISTENTRY_ISUPDATED="IsUpdated";
	public static final String FLD_CHECKLISTENTRY_ISDELETED="IsDeleted";
	public static final String FLD_CHECKLISTENTRY_SIGNOFFCOMMENTS="SignOffComments";
	public static final String FLD_CHECKLISTENTRY_SIGNATUREIMAGEURL="SignatureImageURL";
	public static final String FLD_CHECKLISTENTRY_SINGNATUREBYNAME="SignatureByName";
	public static final String FLD_CHECKLISTENTRY_ISNOTESACCEPTED="IsNotesAccepted";

	/**
	 * CheckListEntryID equals the ChecklistEntry key, and CheckListHeaderID equals the
	 * ChecklistHeader key.
	 */
	public static final String TABLE_CHECKLISTENTRYHEADER="ChecklistEntryHeader";
	public static final String FLD_CHECKLISTENTRYHEADER_CHECKLISTENTRYHEADERID="CheckListEntryHeaderID";
	public static final String FLD_CHECKLISTENTRYHEADER_CHECKLISTENTRYID="CheckListEntryID";
	public static final String FLD_CHECKLISTENTRYHEADER_CHECKLISTHEADERID="CheckListHeaderID";
	public static final String FLD_CHECKLISTENTRYHEADER_CHECKLISTHEADERNAME="CheckListHeaderName";
	public static final String FLD_CHECKLISTENTRYHEADER_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTENTRYHEADER_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTENTRYHEADER_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLISTENTRYHEADER_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLISTENTRYHEADER_ISDELETED="IsDeleted";

	/**
	 * CheckListEntryID, CheckListHeaderID, CheckListFieldID and CheckListQuestionID equal the
	 * same-named columns of the groups above. The key "CLEntryQuestionID" differs from
	 * FLD_CHECKLISTENTRYQUESMULTIPLE_CHECKLISTENTRYQUESID ("CheckListEntryQuesID").
	 */
	public static final String TABLE_CHECKLISTENTRYQUESTIONS="ChecklistEntryQuestions";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_CLENTRYQUESID="CLEntryQuestionID";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_CHECKLISTENTRYID="CheckListEntryID";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_CHECKLISTQUESTIONID="CheckListQuestionID";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_CHECKLISTFIELDID="CheckListFieldID";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_CHECKLISTHEADERID="CheckListHeaderID";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_QUESTIONCONTROLTYPEID="QuestionControlTypeID";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_CHECKLISTQUESTION="CheckListQuestion";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_ANSWER="Answer";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_PHOTOLOCATION="PhotoLocation";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_ANSWERISMANDATORY="AnswerIsMandatory";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_PHOTOISMANDATORY="PhotoIsMandatory";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_COMMENTISMANDATORY="CommentIsMandatory";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_ROWNO="RowNo";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_CHECKLISTRULESID="CheckListRulesID";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_ENTRYCOMMENTS="EntryComments";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_ISFLAG="IsFlag";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_MODIFIEDBY="ModifiedBy";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_MODIFIEDON="ModifiedOn";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_ISHIDDEN="IsHidden";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_ISDELETED="IsDeleted";
	public static final String FLD_CHECKLISTENTRYQUESTIONS_ISUPDATED="IsUpdated";

	/**
	 * This group has no modified or delete column. CheckListFieldTypeValueID and its description
	 * column equal the CheckListFieldTypeValues names.
	 */
	public static final String TABLE_CHECKLISTENTRYQUESMULTIPLE="ChecklistEntryQuesMultiple";
	public static final String FLD_CHECKLISTENTRYQUESMULTIPLE_CHECKLISTENTRYQUESMULTIPLEID="ChecklistEntryQuesMultipleID";
	public static final String FLD_CHECKLISTENTRYQUESMULTIPLE_CHECKLISTFIEDLTYPEVALUEID="CheckListFieldTypeValueID";
	public static final String FLD_CHECKLISTENTRYQUESMULTIPLE_CLFIELDTYPEVALUEDESC="CLFieldTypeValueDescription";
	public static final String FLD_CHECKLISTENTRYQUESMULTIPLE_CHECKLISTENTRYQUESID="CheckListEntryQuesID";
	public static final String FLD_CHECKLISTENTRYQUESMULTIPLE_CREATEDBY="CreatedBy";
	public static final String FLD_CHECKLISTENTRYQUESMULTIPLE_CREATEDON="CreatedOn";
	public static final String FLD_CHECKLISTENTRYQUESMULTIPLE_ISUPDATED="IsUpdated";

	/**
	 * FLD_Reg_Id and FLD_SiteId are column names declared outside any table group, so this class
	 * does not record which table they belong to.
	 */
	public static final String FLD_Reg_Id="Reg_Id";
	public static final String FLD_SiteId="SiteId";

	/* Project Details */
	public static final String TABLE_ProjectDetails = "ProjectDetails";
	/**
	 * ProjectID equals the ProjectID columns of ProjectMembers, ProjectGroups, ChatFileProjects
	 * and ChatHistoryProjects. ProjectCategoryID equals the ProjectCategory key.
	 */
	public static final String FLD_ProjectDetails_ProjectID = "ProjectID";
	public static final String FLD_ProjectDetails_ProjectName = "ProjectName";
	public static final String FLD_ProjectDetails_ProjectDescription = "ProjectDescription";
	public static final String FLD_ProjectDetails_IsPrivate = "IsPrivate";
	public static final String FLD_ProjectDetails_ProjectOwnerID = "ProjectOwnerID";
	public static final String FLD_ProjectDetails_ProjectCategoryID = "ProjectCategoryID";
	public static final String FLD_ProjectDetails_IsUpdated = "IsUpdated";
	public static final String FLD_ProjectDetails_IsDeleted = "IsDeleted";
	public static final String FLD_ProjectDetails_StartedDate = "StartedDate";
	public static final String FLD_ProjectDetails_ScheduledEndDate = "ScheduledEndDate";
	public static final String FLD_ProjectDetails_CreatedBy = "CreatedBy";
	public static final String FLD_ProjectDetails_CreatedDate = "CreatedDate";
	public static final String FLD_ProjectDetails_ModifiedBy = "ModifiedBy";
	public static final String FLD_ProjectDetails_ModifiedDate = "ModifiedDate";

	/* Project Category */
	public static final String TABLE_ProjectCategory = "ProjectCategory";
	/**
	 * The key "ProjectCategoryID" is shared with ProjectDetails and ProjectCategoryFavourites.
	 * Audit uses the Date names with IsDeleted and IsUpdated.
	 */
	public static final String FLD_ProjectCategory_ID = "ProjectCategoryID";
	public static final String FLD_ProjectCategory_CategoryName = "ProjectCategoryName";
	public static final String FLD_ProjectCategory_IsUpdated = "IsUpdated";
	public static final String FLD_ProjectCategory_IsDeleted = "IsDeleted";
	public static final String FLD_ProjectCategory_CreatedBy = "CreatedBy";
	public static final String FLD_ProjectCategory_CreatedDate = "CreatedDate";
	public static final String FLD_ProjectCategory_ModifiedBy = "ModifiedBy";
	public static final String FLD_ProjectCategory_ModifiedDate = "ModifiedDate";

	/* Project Category Favourites */
	public static final String TABLE_ProjectCategoryFavourites = "ProjectCategoryFavourites";
	/**
	 * The key is "FavouriteID", and each row pairs ProjectCategoryID with UserID.
	 */
	public static final String FLD_ProjectCategoryFavourites_ID = "FavouriteID";
	public static final String FLD_ProjectCategoryFavourites_ProjectCategoryID = "ProjectCategoryID";
	public static final String FLD_ProjectCategoryFavourites_UserID = "UserID";
	public static final String FLD_ProjectCategoryFavourites_IsUpdated = "IsUpdated";
	public static final String FLD_ProjectCategoryFavourites_IsDeleted = "IsDeleted";
	public static final String FLD_ProjectCategoryFavourites_CreatedBy = "CreatedBy";
	public static final String FLD_ProjectCategoryFavourites_CreatedDate = "CreatedDate";
	public static final String FLD_ProjectCategoryFavourites_ModifiedBy = "ModifiedBy";
	public static final String FLD_ProjectCategoryFavourites_ModifiedDate = "ModifiedDate";

	/* Project Members */
	public static final String TABLE_ProjectMembers = "ProjectMembers";
	/**
	 * ProjectMembers pairs UserID with ProjectID and keeps invite, accept and decline columns, the
	 * last two each with its own date column.
	 */
	public static final String FLD_ProjectMembers_ProjectMemberID = "ProjectMemberID";
	public static final String FLD_ProjectMembers_UserID = "UserID";
	public static final String FLD_ProjectMembers_ProjectID = "ProjectID";
	public static final String FLD_ProjectMembers_IsUpdated = "IsUpdated";
	public static final String FLD_ProjectMembers_IsDeleted = "IsDeleted";
	public static final String FLD_ProjectMembers_IsInvited = "IsInvited";
	public static final String FLD_ProjectMembers_IsAccepted = "IsAccepted";
	public static final String FLD_ProjectMembers_AcceptedDate = "AcceptedDate";
	public static final String FLD_ProjectMembers_IsDeclined = "IsDeclined";
	public static final String FLD_ProjectMembers_DeclinedDate = "DeclinedDate";
	public static final String FLD_ProjectMembers_CreatedBy = "CreatedBy";
	public static final String FLD_ProjectMembers_CreatedDate = "CreatedDate";
	public static final String FLD_ProjectMembers_ModifiedBy = "ModifiedBy";
	public static final String FLD_ProjectMembers_ModifiedDate = "ModifiedDate";

	/* Project Groups */
	public static final String TABLE_ProjectGroups = "ProjectGroups";
	/**
	 * The key "ProjectUserGroupID" has a different name from its constant's suffix. GroupID equals
	 * the Groups key.
	 */
	public static final String FLD_ProjectGroups_ProjectUserGroupID = "ProjectUserGroupID";
	public static final String FLD_ProjectGroups_GroupID = "GroupID";
	public static final String FLD_ProjectGroups_ProjectID = "ProjectID";
	public static final String FLD_ProjectGroups_IsUpdated = "IsUpdated";
	public static final String FLD_ProjectGroups_IsDeleted = "IsDeleted";
	public static final String FLD_ProjectGroups_CreatedBy = "CreatedBy";
	public static final String FLD_ProjectGroups_CreatedDate = "CreatedDate";
	public static final String FLD_ProjectGroups_ModifiedBy = "ModifiedBy";
	public static final String FLD_ProjectGroups_ModifiedDate = "ModifiedDate";

	//Videoassist
	public static final String TABLE_VideoAssistSupport= "VideoAssistSupport";
	/**
	 * CallID and IsLatestCall share values with CallDetails. CallStatusId differs from the
	 * VideoCallStatus key "VideoCallStatusId", so the two are different column names.
	 */
	public static final String FLD_VideoAssistSupport_CallID="CallID";
	public static final String FLD_VideoAssistSupport_ArchiveID="ArchiveID";
	public static final String FLD_VideoAssistSupport_SessionID="SessionID";
	public static final String FLD_VideoAssistSupport_TokenID="TokenID";
	public static final String FLD_VideoAssistSupport_CallRequestedBy="CallRequestedBy";
	public static final String FLD_VideoAssistSupport_CallAcceptedBy="CallAcceptedBy";
	public static final String FLD_VideoAssistSupport_AppStatus="AppStatus";
	public static final String FLD_VideoAssistSupport_CustomerComments="CustomerComments";
	public static final String FLD_VideoAssistSupport_EngineerComments="EngineerComments";
	public static final String FLD_VideoAssistSupport_IsVideo="IsVideo";
	public static final String FLD_VideoAssistSupport_IsAudio="IsAudio";
	public static final String FLD_VideoAssistSupport_IsUpdated="IsUpdated";
	public static final String FLD_VideoAssistSupport_IsDeleted="IsDeleted";
	public static final String FLD_VideoAssistSupport_DeletedBy="DeletedBy";
	public static final String FLD_VideoAssistSupport_DeletedDate="DeletedDate";
	public static final String FLD_VideoAssistSupport_ModifiedBy="ModifiedBy";
	public static final String FLD_VideoAssistSupport_ModifiedDate="ModifiedDate";
	public static final String FLD_VideoAssistSupport_CreatedBy="CreatedBy";
	public static final String FLD_VideoAssistSupport_CreatedDate="CreatedDate";
	public static final String FLD_VideoAssistSupport_IsLatestCall="IsLatestCall";
	public static final String FLD_VideoAssistSupport_CallStatusId="CallStatusId";
	public static final String FLD_VideoAssistSupport_CallTitle="CallTitle";
	public static final String FLD_VideoAssistSupport_ServerStatus="ServerStatus";
	public static final String FLD_VideoAssistSupport_CallConnectedOn="CallConnectedOn";
	public static final String FLD_VideoAssistSupport_CallEndedOn="CallEndedOn";
	public static final String FLD_VideoAssistSupport_CallEstablishedOn= "CallEstablishedOn";
	
	//VideoCallStatus
	public static final String TABLE_VideoCallStatus= "VideoCallStatus";
	/**
	 * The VideoCallStatus key is "VideoCallStatusId". Audit uses CreatedOn with IsDeleted, and
	 * SortOrder holds the shared value.
	 */
	public static final String FLD_VideoCallStatus_VideoCallStatusId="VideoCallStatusId";
	public static final String FLD_VideoCallStatus_VideoCallStatusDescription="VideoCallStatusDescription";

	public static final String FLD_VideoCallStatus_IsDeleted="IsDeleted";
	public static final String FLD_VideoCallStatus_CreatedBy = "CreatedBy";
	public static final String FLD_VideoCallStatus_CreatedOn = "CreatedOn";
	public static final String FLD_VideoCallStatus_ModifiedBy = "ModifiedBy";
	public static final String FLD_VideoCallStatus_ModifedOn= "ModifedOn";
	public static final String FLD_VideoCallStatus_SortOrder = "SortOrder";


	/* Project Chat File */
	public static final String TABLE_ChatFileProjects = "ChatFileProjects";
	/**
	 * ProjectChatFileID equals FLD_ChatHistoryProjects_ProjectChatFileID, and FileName and
	 * UploadedBy match the Documents and Assets columns.
	 */
	public static final String FLD_ChatFileProjects_ProjectChatFileID = "ProjectChatFileID";
	public static final String FLD_ChatFileProjects_ProjectID = "ProjectID";
	public static final String FLD_ChatFileProjects_FileURL = "FileURL";
	public static final String FLD_ChatFileProjects_FilePreviewURL = "FilePreviewURL";
	public static final String FLD_ChatFileProjects_CreatedDate = "CreatedDate";
	public static final String FLD_ChatFileProjects_ModifiedDate = "ModifiedDate";
	public static final String FLD_ChatFileProjects_CreatedBy = "CreatedBy";
	public static final String FLD_ChatFileProjects_ModifiedBy = "ModifiedBy";
	public static final String FLD_ChatFileProjects_UploadedBy = "UploadedBy";
	public static final String FLD_ChatFileProjects_IsDeleted = "IsDeleted";
	public static final String FLD_ChatFileProjects_FileName = "FileName";
	public static final String FLD_ChatFileProjects_FolderID = "FolderID";
	public static final String FLD_ChatFileProjects_LibraryID = "LibraryID";
	public static final String FLD_ChatFileProjects_LibraryName = "LibraryName";


	/* Project ChatHistory */
	public static final String TABLE_ChatHistoryProjects = "ChatHistoryProjects";
	/**
	 * ProjectChatHistoryID equals FLD_TASK_ProjectChatHistoryID and
	 * FLD_UPDATETASK_ProjectChatHistoryID. FromUserID identifies the sender.
	 */
	public static final String FLD_ChatHistoryProjects_ProjectChatHistoryID = "ProjectChatHistoryID";
	public static final String FLD_ChatHistoryProjects_ProjectID = "ProjectID";
	public static final String FLD_ChatHistoryProjects_ProjectChatFileID = "ProjectChatFileID";
	public static final String FLD_ChatHistoryProjects_ChatContentTypeID = "ChatContentTypeID";
	public static final String FLD_ChatHistoryProjects_ChatContentDescription = "ChatContentDescription";
	public static final String FLD_ChatHistoryProjects_FromUserID = "FromUserID";
	public static final String FLD_ChatHistoryProjects_IsFlagged = "IsFlagged";
	public static final String FLD_ChatHistoryProjects_FlaggedBy = "FlaggedBy";
	public static final String FLD_ChatHistoryProjects_FlaggedDate = "FlaggedDate";
	public static final String FLD_ChatHistoryProjects_UnFlaggedBy = "UnFlaggedBy";
	public static final String FLD_ChatHistoryProjects_UnFlaggedDate = "UnFlaggedDate";
	public static final String FLD_ChatHistoryProjects_IsRead = "IsRead";
	public static final String FLD_ChatHistoryProjects_IsDeleted = "IsDeleted";
	public static final String FLD_ChatHistoryProjects_IsStrikeThrough = "IsStrikeThrough";
	public static final String FLD_ChatHistoryProjects_IsEdited = "IsEdited";
	public static final String FLD_ChatHistoryProjects_LastEditedBy = "LastEditedBy";
	public static final String FLD_ChatHistoryProjects_LastEditedDate = "LastEditedDate";
	public static final String FLD_ChatHistoryProjects_IsUpdated = "IsUpdated";
	public static final String FLD_ChatHistoryProjects_CreatedBy = "CreatedBy";
	public static final String FLD_ChatHistoryProjects_CreatedDate = "CreatedDate";
	public static final String FLD_ChatHistoryProjects_ModifiedBy = "ModifiedBy";
	public static final String FLD_ChatHistoryProjects_ModifiedDate = "ModifiedDate";

	/* Individual ChatHistory */
	public static final String TABLE_ChatHistoryIndividuals = "ChatHistoryIndividuals";
	/**
	 * This group uses SentBy and SentTo in place of FromUserID and adds ParentID and IsChild.
	 * IndividualChatFileID matches no other constant in this class.
	 */
	public static final String FLD_ChatHistoryIndividuals_IndividualChatHistoryID = "IndividualChatHistoryID";
	public static final String FLD_ChatHistoryIndividuals_IndividualChatFileID = "IndividualChatFileID";
	public static final String FLD_ChatHistoryIndividuals_ChatContentTypeID = "ChatContentTypeID";
	public static final String FLD_ChatHistoryIndividuals_ChatContentDescription = "ChatContentDescription";
	public static final String FLD_ChatHistoryIndividuals_SentBy = "SentBy";
	public static final String FLD_ChatHistoryIndividuals_SentTo = "SentTo";
	public static final String FLD_ChatHistoryIndividuals_IsFlagged = "IsFlagged";
	public static final String FLD_ChatHistoryIndividuals_FlaggedBy = "FlaggedBy";
	public static final String FLD_ChatHistoryIndividuals_FlaggedDate = "FlaggedDate";
	public static final String FLD_ChatHistoryIndividuals_UnFlaggedBy = "UnFlaggedBy";
	public static final String FLD_ChatHistoryIndividuals_UnFlaggedDate = "UnFlaggedDate";
	public static final String FLD_ChatHistoryIndividuals_IsRead = "IsRead";
	public static final String FLD_ChatHistoryIndividuals_IsDeleted = "IsDeleted";
	public static final String FLD_ChatHistoryIndividuals_IsStrikeThrough = "IsStrikeThrough";
	public static final String FLD_ChatHistoryIndividuals_IsEdited = "IsEdited";
	public static final String FLD_ChatHistoryIndividuals_LastEditedBy = "LastEditedBy";
	public static final String FLD_ChatHistoryIndividuals_LastEditedDate = "LastEditedDate";
	public static final String FLD_ChatHistoryIndividuals_ParentID = "ParentID";
	public static final String FLD_ChatHistoryIndividuals_IsChild = "IsChild";
	public static final String FLD_ChatHistoryIndividuals_IsUpdated = "IsUpdated";
	public static final String FLD_ChatHistoryIndividuals_CreatedBy = "CreatedBy";
	public static final String FLD_ChatHistoryIndividuals_CreatedDate = "CreatedDate";
	public static final String FLD_ChatHistoryIndividuals_ModifiedBy = "ModifiedBy";
	public static final String FLD_ChatHistoryIndividuals_ModifiedDate = "ModifiedDate";

	/* Case Details */
	public static final String TABLE_CASEDETAILS = "CaseDetails";
	/**
	 * CaseDetails has CreatedBy, CreatedDate, ModifiedBy, ModifiedDate and DeletedFlag, but no
	 * DeletedBy or DeletedDate.
	 */
	public static final String FLD_CASEDETAILS_CASEID = "CaseID";
	public static final String FLD_CASEDETAILS_CASENUMBER = "CaseNumber";
	public static final String FLD_CASEDETAILS_CASETITLE = "CaseTitle";
	public static final String FLD_CASEDETAILS_CASEDESCRIPTION = "CaseDescription";
	public static final String FLD_CASEDETAILS_COMPANYID = "CompanyID";
	public static final String FLD_CASEDETAILS_CONTACTID = "ContactID";
	public static final String FLD_CASEDETAILS_ASSIGNEDTO = "AssignedTo";
	public static final String FLD_CASEDETAILS_CRTDBY = "CreatedBy";
	public static final String FLD_CASEDETAILS_CRTDDT = "CreatedDate";
	public static final String FLD_CASEDETAILS_MODIBY = "ModifiedBy";
	public static final String FLD_CASEDETAILS_MODIDT = "ModifiedDate";
	public static final String FLD_CASEDETAILS_DLTDFLG = "DeletedFlag";

	/* Error Report */
	public static final String TABLE_ErrorReport = "ErrorReport";
	/**
	 * The key holds "_id", the only column value in this class that begins with an underscore.
	 * SiteURL here equals FLD_SETTINGS_SITEURL.
	 */
	public static final String FLD_ErrorReport_ID = "_id";
	public static final String FLD_ErrorReport_ErrorMsg = "ErrorMsg";
	public static final String FLD_ErrorReport_UserMsg = "UserMsg";
	public static final String FLD_ErrorReport_ErrorDateTime = "ErrorDateTime";
	public static final String FLD_ErrorReport_Scrn = "Scrn";
	public static final String FLD_ErrorReport_Scrn1 = "Scrn1";
	public static final String FLD_ErrorReport_AppStatus = "AppStatus";
	public static final String FLD_ErrorReport_AppVersion = "AppVersion";
	public static final String FLD_ErrorReport_AndroidVersion = "AndroidVersion";
	public static final String FLD_ErrorReport_DeviceBrandModel = "DeviceBrandModel";
	public static final String FLD_ErrorReport_DeviceID = "DeviceID";
	public static final String FLD_ErrorReport_SiteURL = "SiteURL";
	public static final String FLD_ErrorReport_SyncErrorURL = "SyncErrorURL";
	public static final String FLD_ErrorReport_LoggedinUsername = "LoggedinUsername";
	public static final String FLD_ErrorReport_LastSyncDateTime = "LastSyncDateTime";
	public static final String FLD_ErrorReport_LastUpdatedDateTime = "LastUpdatedDateTime";
	public static final String FLD_ErrorReport_Enableautosync = "Enableautosync";
	public static final String FLD_ErrorReport_Autosyncinterval = "Autosyncinterval";
	public static final String FLD_ErrorReport_EnableNotification = "EnableNotification";
	public static final String FLD_ErrorReport_Checkfornotification = "Checkfornotification";
	public static final String FLD_ErrorReport_NotificationSound = "NotificationSound";

}
