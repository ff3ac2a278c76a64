package jaldalix.optional.aweme;

/**
 * Stand-in for the sign-in service's ticket guard: the certificate data it would encrypt for a
 * request.
 */
public class TicketGuardCertData {
}
