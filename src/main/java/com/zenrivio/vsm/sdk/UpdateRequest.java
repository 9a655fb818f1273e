package com.zenrivio.vsm.sdk;

/**
 * UpdateRequest represents the information that is required for update operation.
 */
public class UpdateRequest {

    /**
     * Update type: type 1 requires a path, type 2 requires a name.
     */
    public final int type;
    /**
     * Name of the update source
     */
    public final String name;
    /**
     * Path of the update file list
     */
    public final String path;

    /**
     * Constructor for UpdateRequest. Used to create UpdateRequest object.
     *
     * @param type type of UpdateRequest.
     * @param name name of UpdateRequest.
     * @param path path of UpdateRequest.
     */
    public UpdateRequest(int type, String name, String path) {
        // Type 1 needs a path and type 2 a name; any other type is accepted with both fields null.
        if (((1 == type) && (null == path)) || ((2 == type) && (null == name))) {
            throw new IllegalArgumentException("Please make sure you have passed valid update request.");
        }
        this.type = type;
        this.name = name;
        this.path = path;
    }
    
    /**
     * Compares update requests
     * @param o : update request object to compare
     * @return true if the update requests are equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        // A null or non-UpdateRequest argument gives false.
        if (o instanceof UpdateRequest) {
            if (this.type == ((UpdateRequest)o).type) {
                // Only the field the type requires is compared, and the constructor ensures it is
                // not null. Any other type matches whenever the types agree.
                switch(this.type) {
                    case 1:
                        ret = this.path.equals(((UpdateRequest)o).path) ? true : false;
                        break;
                    case 2:
                        ret = this.name.equals(((UpdateRequest)o).name) ? true : false;
                        break;
                    default:
                        ret = true;
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Calculates Hash Code for UpdateRequest based on its update type, name and path
     * @return Hash code of UpdateRequest object.
     */
    @Override
    public int hashCode() {
        // Joins type, then path, then name; type 1 with path "/u" and no name hashes the string
        // "1/u".
        String hash = Integer.toString(this.type);
        hash = (this.path != null) ? hash.concat(this.path) :  hash;
        hash = (this.name != null) ? hash.concat(this.name) :  hash;
        return hash.hashCode();
    }
}
