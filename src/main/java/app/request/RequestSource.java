package app.request;

/**
 * Represents a request source
 */
public interface RequestSource<ResultType> {

}
