/*
 * Holds a movie's name, year and IMDb id. A year of -1 marks it as unknown, and toString then
 * omits it. Equality and hashing use all three fields, but the name can still be changed with
 * setName.
 */
package nl.weldatec.lib.api.model;

import java.util.Arrays;

public class OpenSubtitlesMovieDescriptor {
  private String name;
  private final int year;
  private final int imdbId;

  public OpenSubtitlesMovieDescriptor(String name, int imdbId) {
    // Uses -1 as the year, which toString treats as "no year".
    this(name, -1, imdbId);
  }

  public OpenSubtitlesMovieDescriptor(String name, int year, int imdbId) {
    this.name = name;
    this.year = year;
    this.imdbId = imdbId;
  }

  public int getYear() {
    return year;
  }

  public int getImdbId() {
    return imdbId;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof OpenSubtitlesMovieDescriptor) {
      OpenSubtitlesMovieDescriptor other = (OpenSubtitlesMovieDescriptor) obj;
      // this.name must be non-null here; if only other.name is null, the result is false.
      return this.imdbId == other.imdbId
          && this.year == other.year
          && this.name.equals(other.name);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Arrays.hashCode accepts a null name. Calling setName after the object is stored in a
    // hash-based collection changes this value.
    return Arrays.hashCode(new Object[] {this.name, Integer.valueOf(year), Integer.valueOf(imdbId)});
  }

  @Override
  public String toString() {
    // Any negative year prints the name alone; otherwise the year is shown in brackets, so
    // ("Heat", 1995, id) prints "Heat (1995)".
    if (this.year < 0) return this.name;
    return String.format("%s (%d)", this.name,
      this.year);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
