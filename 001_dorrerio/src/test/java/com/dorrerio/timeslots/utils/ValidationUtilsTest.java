package com.dorrerio.timeslots.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ValidationUtilsTest {
  @Test
  void rejectsOnlyNullEmptyOrBlankFields() {
    assertTrue(ValidationUtils.rejectIfEmptyOrWhitespace(null));
    assertTrue(ValidationUtils.rejectIfEmptyOrWhitespace(""));
    assertTrue(ValidationUtils.rejectIfEmptyOrWhitespace(" \t\n"));
    assertFalse(ValidationUtils.rejectIfEmptyOrWhitespace("   A"));
  }
}
