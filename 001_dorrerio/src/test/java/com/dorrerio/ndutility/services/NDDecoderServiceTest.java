package com.dorrerio.ndutility.services;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorrerio.productui.commons.services.AppTestBase;

import org.junit.jupiter.api.Test;

class NDDecoderServiceTest extends AppTestBase {
  @Test
  void flowPathIdIsSplitIntoItsBitFields() {
    String json = target("decoderService/generateData").queryParam("dataCenterId", "1-5").queryParam("instanceId", "6-15")
        .queryParam("timeStampId", "16-56").queryParam("counterId", "57-63").queryParam("flowPath", "869476331059216389")
        .queryParam("cavEpochDiffValue", "1388534400").request().get(String.class);
    assertTrue(json.contains("\"datacenterId\":3") && json.contains("\"instanceId\":17") && json.contains("\"timeStampId\":1000000000")
        && json.contains("\"counterId\":5"), json);
    assertTrue(json.matches(".*\"currentDateTime\":\"\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d [AP]M\".*"), json);
  }
}
