/*
 * Memberless base class that error payloads such as RegistrationError extend.
 */
package io.inspace.lappsy.model.errors;

public class Error {
}
