package io.branch.referral;

/**
 * Stand-in for the Branch SDK's BranchError (io.branch.referral.BranchError): a failed Branch call.
 */
public class BranchError {

    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
