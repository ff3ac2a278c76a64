package jaldalix.optional.aweme;

import android.util.Base64;
import android.util.Pair;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sign-in service's ticket guard, which binds access tickets to a key kept on the
 * device. Here the key is a random value made once per process; the request carries it, the
 * passport answers with the ticket in a response header, and parseTicket takes it from there
 * when the request's csrf token is the one it handed out.
 */
public class TicketGuardManager {
    public static final String HEADER_PUBLIC_KEY = "x-tt-ticket-guard-public-key";
    public static final String HEADER_VERSION = "x-tt-ticket-guard-version";
    public static final String HEADER_TICKET = "x-tt-access-ticket";

    public static final TicketGuardManager instance = new TicketGuardManager();

    private final TicketGuardService service = new TicketGuardService();

    public TicketGuardService getTicketGuardService() {
        return service;
    }

    public static class Request {
        /**
         * What a ticket request reports back to the guard; durationMillis is how long it took.
         */
        public abstract static class Callback {
            public final long durationMillis;

            public Callback(long durationMillis) {
                this.durationMillis = durationMillis;
            }

            public abstract void setErrCode(int errCode);

            public abstract void setErrMsg(String errMsg);

            public abstract void setCsrfToken(String csrfToken);

            public abstract void setResponseHeader(List<Pair<String, String>> headersList);

            public abstract void setEncryptedTicketGuardCertData(TicketGuardCertData ticketGuardCertData);

            public abstract String getCsrfToken();
        }
    }

    public static class TicketGuardHeaders {
        private final String csrfToken;
        private final List<Pair<String, String>> providerHeaders;

        TicketGuardHeaders(String csrfToken, List<Pair<String, String>> providerHeaders) {
            this.csrfToken = csrfToken;
            this.providerHeaders = providerHeaders;
        }

        public String component1() {
            return csrfToken;
        }

        public List<Pair<String, String>> getProviderHeaders() {
            return providerHeaders;
        }
    }

    public static class TicketResult {
        public final String ticket;

        TicketResult(String ticket) {
            this.ticket = ticket;
        }
    }

    public static class TicketGuardService {
        private final String publicKey = random();
        private final String csrfToken = random();

        private static String random() {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        }

        public TicketGuardHeaders getTicketGuardHeaders() {
            List<Pair<String, String>> headers = new ArrayList<>();
            headers.add(new Pair<>(HEADER_PUBLIC_KEY, publicKey));
            headers.add(new Pair<>(HEADER_VERSION, "1"));
            return new TicketGuardHeaders(csrfToken, headers);
        }

        /**
         * The ticket from the response headers, or null when there is none or the csrf token is
         * not this guard's.
         */
        public TicketResult parseTicket(Request.Callback callback, List<Pair<String, String>> headers) {
            if (!csrfToken.equals(callback.getCsrfToken())) {
                return null;
            }
            for (Pair<String, String> header : headers) {
                if (HEADER_TICKET.equalsIgnoreCase(header.first)) {
                    return new TicketResult(header.second);
                }
            }
            return null;
        }
    }
}
