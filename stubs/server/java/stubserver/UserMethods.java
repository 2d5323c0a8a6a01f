// Backend stand-in (stubs/server): signing in and the user's own account. UserLogin checks EmailID
// and Password against the store's User table and answers the user's record (without the password)
// with StatusCode "01" and the user's company's CompanyName; "02" when either is missing, "03" when
// they don't match. A login from a device (DevId) marks that device logged in, in the store's
// UserDeviceDetails table, which PostAppUserDeviceDetails (sent on logout) updates.
// GetAllChatUsersStatus reports online the users connected to the chat hub. ChangePassword and UpdateUserProfile change the User record
// (UpdateUserProfile its UserName too, as "<FirstName> <Surname>").
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserMethods implements StubServer.Area {

    private static final String DEVICES = "UserDeviceDetails";

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.method("UserLogin", params -> {
            String email = params.get("EmailID");
            String password = params.get("Password");
            if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
                return StubServer.status("02", "Please enter email and password");
            }
            for (Map<String, Object> user : store.all("User")) {
                if (email.equalsIgnoreCase(String.valueOf(user.get("EmailID"))) && password.equals(user.get("Password"))) {
                    Map<String, Object> reply = StubServer.status("01", "Login successful");
                    user.remove("Password");
                    reply.putAll(user);
                    Map<String, Object> company = store.findOne("SiteCompany", "CompanyID", user.get("CompanyID"));
                    reply.put("CompanyName", company == null ? "" : company.get("CompanyName"));
                    String device = params.get("DevId");
                    if (device != null && !device.isEmpty()) {
                        Map<String, Object> login = new LinkedHashMap<>();
                        login.put("DeviceID", device);
                        login.put("UserID", user.get("UserID"));
                        login.put("OSType", params.get("OSType"));
                        login.put("IsLoggedIn", "1");
                        upsert(store, DEVICES, "DeviceID", login);
                    }
                    return reply;
                }
            }
            return StubServer.status("03", "Invalid email or password");
        });
        // JSON body: UserID, DeviceID, the device's settings, IsLoggedIn; answers StatusCode "200"
        server.method("PostAppUserDeviceDetails", params -> {
            if (params.get("UserID") == null || params.get("DeviceID") == null) {
                return StubServer.status("400", "UserID and DeviceID are required");
            }
            upsert(store, DEVICES, "DeviceID", params);
            return StubServer.status("200", "Device details saved");
        });
        // [{UserID, IsOnline}]: "1" for a user with an open connection to the chat hub (ChatHubMethods)
        server.method("GetAllChatUsersStatus", params -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> user : store.all("User")) {
                boolean online = !store.find(ChatHubMethods.CONNECTIONS, "UserID", user.get("UserID")).isEmpty();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("UserID", user.get("UserID"));
                row.put("IsOnline", online ? "1" : "0");
                rows.add(row);
            }
            return rows;
        });
        // UserID, OldPassword, NewPassword: "01" changed, "02" a value missing, "03" old password wrong
        server.method("ChangePassword", params -> {
            String newPassword = params.get("NewPassword");
            Map<String, Object> user = store.findOne("User", "UserID", params.get("UserID"));
            if (user == null || newPassword == null || newPassword.isEmpty()) {
                return StubServer.status("02", "Please enter the new password");
            }
            if (!user.get("Password").equals(params.get("OldPassword"))) {
                return StubServer.status("03", "The old password is not correct");
            }
            Map<String, Object> change = new LinkedHashMap<>();
            change.put("UserID", user.get("UserID"));
            change.put("Password", newPassword);
            store.update("User", "UserID", change);
            return StubServer.status("01", "Password changed successfully");
        });
        // UserID and the profile's fields (Title, FirstName, Surname, PhoneNo, Address1) that are sent
        server.method("UpdateUserProfile", params -> {
            if (store.findOne("User", "UserID", params.get("UserID")) == null) {
                return StubServer.status("02", "No such user");
            }
            Map<String, Object> change = new LinkedHashMap<>();
            for (String key : new String[]{"UserID", "Title", "FirstName", "Surname", "PhoneNo", "Address1"}) {
                if (params.containsKey(key)) {
                    change.put(key, params.get(key));
                }
            }
            Map<String, Object> user = store.update("User", "UserID", change);
            change.put("UserName", (user.get("FirstName") + " " + user.get("Surname")).trim());
            store.update("User", "UserID", change);
            return StubServer.status("01", "Profile saved successfully");
        });
    }

    static void upsert(Store store, String table, String key, Map<String, ?> values) {
        if (store.update(table, key, values) == null) {
            store.insert(table, key, values);
        }
    }
}
