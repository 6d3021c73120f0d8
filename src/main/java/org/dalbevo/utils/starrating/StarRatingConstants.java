/*
 * An interface that declares no constants or methods.
 */
package org.dalbevo.utils.starrating;

public interface StarRatingConstants {
}
