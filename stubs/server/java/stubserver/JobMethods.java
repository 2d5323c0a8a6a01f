// Backend stand-in (stubs/server): jobs (LoadJobDetails, LoadJobParts, LoadJobOverviewSaveAndSync,
// LoadJobPartsSaveAndSync), the blob storage account for signature uploads
// (LoadAzureStorageInfoProcess), a job's associated quotation (LoadAssociatedQuotationProcess and
// its download) and the job documents' files (FragmentDocuments' download). Jobs live in the store's
// tables named as the app's local tables (Job, JobStatus, JobShares, JobNotify, JobRepair,
// JobParts, Products, StringMap, azuestorageinfo, Documents); files are kept base64-encoded in the
// server's own tables QuotationDocuments and DocumentFiles and are sent as bytes.
// The storage account is Azurite's local development account; its blob port can be set with the
// system property azurite.port (default: the port in data.json's StorageURL, 10000).
package stubserver;

import static stubserver.TaskMethods.empty;
import static stubserver.TaskMethods.lookup;
import static stubserver.TaskMethods.names;
import static stubserver.TaskMethods.text;
import static stubserver.TaskMethods.userName;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class JobMethods implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.method("JobScheduleDetails", params -> jobDetails(store, params.get("JobId")));
        server.method("JobScheduleParts", params -> jobParts(store, params.get("JobId")));
        // UserID, JobID, JobDescription: 01 updated, 02 no description, 04 no such job
        server.method("UpdateJobFromOverview", params -> {
            if (empty(params.get("JobDescription"))) {
                return StubServer.status("02", "Please enter Job Description");
            }
            Map<String, Object> job = store.update("Job", "JobId", Map.of("JobId", text(params, "JobID"),
                    "JobDescription", params.get("JobDescription"), "ModifiedBy", text(params, "UserID"), "ModifiedDate", TaskMethods.now()));
            return job == null ? StubServer.status("04", "No job " + params.get("JobID")) : StubServer.status("01", "Job Description Updated");
        });
        // UserID, JobID, WorkCompleted: 01 updated (Data: the stored text), 02 no text, 03 no such job
        server.method("UpdateWorkCompletedFromJobPartsByJobId", params -> {
            if (empty(params.get("WorkCompleted"))) {
                return StubServer.status("02", "Please enter Work Completed");
            }
            Map<String, Object> job = store.update("Job", "JobId", Map.of("JobId", text(params, "JobID"),
                    "WorkCompleted", params.get("WorkCompleted"), "ModifiedBy", text(params, "UserID"), "ModifiedDate", TaskMethods.now()));
            if (job == null) {
                return StubServer.status("03", "No job " + params.get("JobID"));
            }
            Map<String, Object> reply = StubServer.status("01", "Work Completed Details Updated");
            reply.put("Data", job.get("WorkCompleted"));
            return reply;
        });
        // UserName, OSType: 01 with the azuestorageinfo row (StorageURL ends with "/"), 02 unknown user
        server.method("GetAzureStorageDetails", params -> {
            List<Map<String, Object>> accounts = store.all("azuestorageinfo");
            if (store.findOne("User", "UserName", params.get("UserName")) == null || accounts.isEmpty()) {
                return StubServer.status("02", "No storage account for " + params.get("UserName"));
            }
            Map<String, Object> reply = StubServer.status("01", "Storage account");
            reply.putAll(accounts.get(0));
            String port = System.getProperty("azurite.port");
            if (port != null) {
                reply.put("StorageURL", text(reply, "StorageURL").replaceFirst(":\\d+/", ":" + port + "/"));
            }
            return reply;
        });
        // RecordID, EntityID: the record's quotation documents [{DocumentName, DocumentURL, StorageLocation}]
        server.method("GetAssociatedQuotation", params -> store.find("QuotationDocuments", "RecordID", params.get("RecordID")).stream()
                .filter(q -> text(q, "EntityID").equals(text(params, "EntityID")))
                .map(q -> Map.of("DocumentName", q.get("DocumentName"), "DocumentURL", q.get("DocumentURL"),
                        "StorageLocation", q.get("StorageLocation")))
                .collect(Collectors.toList()));
        // GetAssociatedQuotationByJobID/{JobId}: the job's quotation file
        server.method("GetAssociatedQuotationByJobID", params -> store.find("QuotationDocuments", "RecordID", params.get("Path")).stream()
                .filter(q -> "5".equals(q.get("EntityID"))).map(q -> (Object) Base64.getDecoder().decode(text(q, "FileContent")))
                .reduce((first, last) -> last).orElse(StubServer.status("02", "No quotation for job " + params.get("Path"))));
        // HistorywallID (a Documents FileID), IsAsset (its FileRelationType), DevId: the document's file
        server.method("GetHistorywallDocumentByID", params -> {
            Map<String, Object> file = store.findOne("DocumentFiles", "FileID", params.get("HistorywallID"));
            Map<String, Object> document = store.findOne("Documents", "FileID", params.get("HistorywallID"));
            if (file == null || document == null || !text(document, "FileRelationType").equals(text(params, "IsAsset"))) {
                return StubServer.status("02", "No document " + params.get("HistorywallID"));
            }
            return Base64.getDecoder().decode(text(file, "FileContent"));
        });
    }

    /** JobScheduleDetails: the job with its repair row, status, category names, sharers, notified users and engineer. */
    static List<Map<String, Object>> jobDetails(Store store, String jobId) {
        List<Map<String, Object>> reply = new ArrayList<>();
        Map<String, Object> job = store.findOne("Job", "JobId", jobId);
        if (job == null) {
            return reply;
        }
        Map<String, Object> repair = store.findOne("JobRepair", "JobID", jobId);
        repair = repair == null ? Map.of() : repair;
        Map<String, Object> company = store.findOne("company", "CompanyID", job.get("CompanyId"));
        company = company == null ? Map.of() : company;
        List<String> shared = store.find("JobShares", "JobId", jobId).stream().filter(s -> !"1".equals(s.get("IsDeleted")))
                .map(s -> text(s, "UserID")).collect(Collectors.toList());
        List<String> notified = store.find("JobNotify", "JobID", jobId).stream().filter(n -> !"1".equals(n.get("IsDeleted")))
                .map(n -> text(n, "UserID")).collect(Collectors.toList());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("JobId", jobId);
        d.put("JobTitle", text(job, "JobTitle"));
        d.put("JobRefNo", text(job, "JobRefNo"));
        d.put("JobDescription", text(job, "JobDescription"));
        d.put("ScheduleDateTime", text(job, "ScheduledDate"));
        d.put("WorkPerformedToDate", text(job, "TimeSpent"));
        d.put("JobStatus", lookup(store, "JobStatus", text(job, "Status"), "JobStatus"));
        d.put("JobStatusId", text(job, "Status"));
        d.put("EstimatedTimeHours", text(job, "EstimatedTime"));
        d.put("JobSharedUserId", String.join(",", shared));
        d.put("JobSharedUserName", names(shared, id -> userName(store, id)));
        d.put("Latitude", text(company, "Latitude"));
        d.put("Longitude", text(company, "Longitude"));
        d.put("Model", text(job, "Model"));
        d.put("SerialNo", text(job, "SerialNo"));
        d.put("MachineHour", text(job, "MachineHours"));
        d.put("CompletedOn", text(job, "CompletedOn"));
        d.put("CategoryID", text(job, "CategoryID"));
        d.put("JobCategory", stringMap(store, text(job, "CategoryID")));
        d.put("ActionsTaken", text(repair, "ActionsTaken"));
        d.put("InvoiceNo", text(repair, "InvoiceNo"));
        d.put("FaultDate", text(repair, "FaultDate"));
        d.put("FaultCategoryID", text(repair, "FaultCategoryID"));
        d.put("FaultCategory", stringMap(store, text(repair, "FaultCategoryID")));
        d.put("TestTypeID", text(repair, "TestTypeID"));
        d.put("TestType", stringMap(store, text(repair, "TestTypeID")));
        d.put("HoursTypeID", text(repair, "HoursTypeID"));
        d.put("HoursType", stringMap(store, text(repair, "HoursTypeID")));
        d.put("RepairCost", text(repair, "RepairCost"));
        d.put("NotifyTo", String.join(",", notified));
        d.put("NotifyToName", names(notified, id -> userName(store, id)));
        d.put("Engineer", text(job, "Engineer"));
        d.put("EngineerName", userName(store, text(job, "Engineer")));
        reply.add(d);
        return reply;
    }

    /** JobScheduleParts: the job's parts that are not deleted, numbered, with their product and the job's work completed. */
    static List<Map<String, Object>> jobParts(Store store, String jobId) {
        List<Map<String, Object>> reply = new ArrayList<>();
        Map<String, Object> job = store.findOne("Job", "JobId", jobId);
        for (Map<String, Object> part : store.find("JobParts", "JobId", jobId)) {
            if ("1".equals(part.get("DeletedFlag"))) {
                continue;
            }
            Map<String, Object> product = store.findOne("Products", "ProductID", part.get("ProductID"));
            product = product == null ? Map.of() : product;
            String number = String.valueOf(reply.size() + 1);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("JobId", jobId);
            p.put("SerialNo", number);
            p.put("RowID", number);
            p.put("JobPartId", text(part, "JobPartId"));
            p.put("ProductId", text(part, "ProductID"));
            p.put("ProductCode", text(product, "ProductCode"));
            p.put("ProductName", text(product, "ProductName"));
            p.put("ProductDescription", text(product, "ProductDescription"));
            p.put("ItemDescription", text(product, "ProductDescription"));
            p.put("Quantity", text(part, "Quantity"));
            p.put("SellingPrice", text(product, "SellingPrice"));
            p.put("WorkCompleted", job == null ? "" : text(job, "WorkCompleted"));
            reply.add(p);
        }
        return reply;
    }

    private static String stringMap(Store store, String id) {
        return lookup(store, "StringMap", "StringMapID", id, "StringMapDescription");
    }
}
