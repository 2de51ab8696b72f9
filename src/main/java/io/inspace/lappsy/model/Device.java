package io.inspace.lappsy.model;

/**
 * A registered device of the user, as returned by the devices endpoint.
 */
public class Device extends BaseModel {
}
