// Stand-in for the app's servers, used by the tests and the start: sign-in (sso/token, OTP,
// password resets), the session user, device registration and the PA/OA user calls.
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Sso {
    static final String APP = "zoom-scan-app";

    static void routes() {
        StubServer.route("POST", "/sso/token", StubServer.NONE, Sso::token);
        StubServer.route("POST", "/account/recovery/sendotp", StubServer.NONE, Sso::sendOtp);
        StubServer.route("POST", "/account/recovery/verifyotp", StubServer.NONE, Sso::verifyOtp);
        StubServer.route("POST", "/account/resetpassword/process", StubServer.NONE, Sso::resetPassword);
        StubServer.route("POST", "/account/forcedresetpassword/process", StubServer.NONE, Sso::forcedReset);
        StubServer.route("GET", "/sessionUser/?", StubServer.QUERY, Sso::sessionUser);
        StubServer.route("POST", "/app-release-monitor/update", StubServer.QUERY, Sso::deviceUpdate);
        StubServer.route("GET", "/user/pa-list", StubServer.BEARER, Sso::paList);
        StubServer.route("GET", "/user/associated-oa-list", StubServer.BEARER, Sso::oaList);
        StubServer.route("POST", "/user/switch", StubServer.BEARER, Sso::switchUser);
    }

    /** BackendResponseDTO: {status, errorMessage, response}. */
    static StubServer.Raw answer(boolean ok, String error, Object response) {
        return new StubServer.Raw(200, StubServer.o("status", ok ? "SUCCESS" : "FAILURE", "errorMessage", error, "response", response));
    }

    static Data data() { return StubServer.data; }

    static Data.Session newSession(String email, String subordinateOf) {
        Data.Session s = new Data.Session();
        s.token = UUID.randomUUID().toString();
        s.email = email;
        s.subordinateOf = subordinateOf;
        data().sessions.put(s.token, s);
        return s;
    }

    /** SSODTO for a new session of that user. */
    static Map<String, Object> ssoDto(Data.User u) {
        Data.Session s = newSession(u.email, null);
        int count = 0;
        for (Data.Session x : data().sessions.values()) if (x.email.equals(u.email) && x.subordinateOf == null) count++;
        if (u.sessionOtp != null) count++;                       // the session it has elsewhere
        return StubServer.o("access_token", s.token, "token_type", "bearer", "expires_in", 43199, "scope", "read write",
                "no_of_active_sessions", count, "active_sessions_by_client", Map.of(APP, count));
    }

    static StubServer.Raw token(StubServer.Req r) {
        Map<String, String> f = r.form();
        String login = f.getOrDefault("username", "").trim(), password = f.get("password");
        Data.User u = data().userByLogin(login);
        if (u == null || !u.password.equals(password)) return answer(false, "Invalid username or password", null);
        if (u.sessionOtp != null) {
            String otp = f.get("session_otp");
            if (otp == null || otp.isEmpty())
                return answer(false, "You already have active sessions on other devices: the limit of concurrent sessions is reached. "
                        + "Enter the OTP sent to your registered mobile to log in here.", null);
            if (!otp.equals(u.sessionOtp)) return answer(false, "Invalid OTP", null);
        }
        if (u.passwordExpired) {
            String resetToken = UUID.randomUUID().toString();
            data().resetTokens.put(resetToken, u.email);
            return answer(false, "Password Expired. Please set a new password.", resetToken);
        }
        return answer(true, null, ssoDto(u));
    }

    static StubServer.Raw sendOtp(StubServer.Req r) {
        String id = r.form().getOrDefault("emailMobileCode", "").trim();
        Data.User u = data().userByLogin(id);
        if (u == null) return answer(false, "No account found for " + id, null);
        if (u.resetOtp == null) return answer(false, "Password reset is not enabled for " + id, null);
        String mobile = u.mobile == null ? "" : u.mobile;
        return answer(true, null, "OTP sent to the mobile number ending " + mobile.substring(Math.max(0, mobile.length() - 4)));
    }

    static StubServer.Raw verifyOtp(StubServer.Req r) {
        Map<String, String> f = r.form();
        Data.User u = data().userByLogin(f.getOrDefault("emailMobileCode", "").trim());
        if (u == null || u.resetOtp == null || !u.resetOtp.equals(f.get("otp"))) return answer(false, "Invalid OTP", null);
        String resetToken = UUID.randomUUID().toString();
        data().resetTokens.put(resetToken, u.email);
        return answer(true, null, resetToken);
    }

    /** Checks the reset token and the two passwords; sets the new password and returns the user. */
    static Object changePassword(Map<String, String> f) {
        String email = data().resetTokens.get(f.getOrDefault("token", ""));
        String pw = f.getOrDefault("password", ""), again = f.getOrDefault("retypedPassword", "");
        if (email == null) return "The reset link is invalid or has expired";
        if (pw.isEmpty()) return "Enter a new password";
        if (!pw.equals(again)) return "The passwords do not match";
        Data.User u = data().user(email);
        data().resetTokens.remove(f.get("token"));
        u.password = pw;
        u.passwordExpired = false;
        return u;
    }

    static StubServer.Raw resetPassword(StubServer.Req r) {
        Object res = changePassword(r.form());
        return res instanceof String err ? answer(false, err, null) : answer(true, null, "Password changed successfully");
    }

    static StubServer.Raw forcedReset(StubServer.Req r) {
        Object res = changePassword(r.form());
        return res instanceof String err ? answer(false, err, null) : answer(true, null, ssoDto((Data.User) res));
    }

    /** The raw SSOUserDTO of the access_token's user (an OA session names the PA behind it). */
    static StubServer.Raw sessionUser(StubServer.Req r) {
        Data.User u = r.user;
        List<String> roles = new ArrayList<>(u.roles);
        Data.User pa = r.session.subordinateOf == null ? null : data().user(r.session.subordinateOf);
        if (pa != null) roles.remove("ROLE_SCAN_APP_SWITCH_USER");
        Map<String, Object> m = new LinkedHashMap<>(StubServer.o(
                "user_name", u.email, "email", u.email, "mobile", u.mobile, "first_name", u.firstName, "last_name", u.lastName,
                "organizationType", u.orgType, "location_code", data().locationCode, "app_properties", data().appProperties,
                "sessionProperties", Map.of("QC_WEIGHT_GRANULAR_INPUT", u.qcWeightGranular), "status", "ACTIVE",
                "shopFloorEnabled", u.shopFloorEnabled, "authorities", roles, "userLanguage", u.language, "user_id", u.id));
        if (pa != null) {
            m.put("subordinateLoginBy", pa.email);
            m.put("subordinateLoginByName", pa.name());
        }
        return new StubServer.Raw(200, m);
    }

    static StubServer.Raw deviceUpdate(StubServer.Req r) {
        data().devices.add(r.user.email + " " + r.q("version") + " " + r.q("imei_number") + " " + r.q("firebase_token") + " " + r.q("user_language"));
        return new StubServer.Raw(200, null);
    }

    static Object paList(StubServer.Req r) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Data.User u : data().users) if ("PA".equals(u.type) && !u.email.equalsIgnoreCase(r.user.email)) m.put(u.email, u.name());
        return m;
    }

    static Object oaList(StubServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (String e : r.user.oas) {
            Data.User oa = data().user(e);
            list.add(StubServer.o("id", String.valueOf(oa.id), "email", oa.email, "name", oa.name(), "mobile", oa.mobile));
        }
        return list;
    }

    /** Issues a token for an OA associated with the calling PA; the OA's session names that PA. */
    static Object switchUser(StubServer.Req r) {
        String email = r.q("email");
        Data.User pa = r.session.subordinateOf != null ? data().user(r.session.subordinateOf) : r.user;
        if (email == null || pa.oas.stream().noneMatch(email::equalsIgnoreCase))
            throw StubServer.fail(email + " is not an OA associated with " + pa.email);
        return newSession(data().user(email).email, pa.email).token;
    }
}
