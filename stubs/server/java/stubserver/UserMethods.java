// Backend stand-in (stubs/server): signing in. UserLogin checks EmailID and Password against the
// store's User table and answers the user's record (without the password) with StatusCode "01"
// and the user's company's CompanyName; "02" when either is missing, "03" when they don't match.
package stubserver;

import java.util.Map;

public class UserMethods implements StubServer.Area {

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
                    return reply;
                }
            }
            return StubServer.status("03", "Invalid email or password");
        });
    }
}
