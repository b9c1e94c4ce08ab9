/*
 * Gives the column positions of a pipe-separated url_info record, in the order described in the
 * comment above.
 */
package com.dorrerio.recorder.utils;

//<page_name>|<url_type>|<inline_url_id>|<URL>|<dump_file_name>|<content-type>|<redirection_depth>|<Redirect url>|<Url Host>|<Url File Path>|<Root Path>|<status>|<time>|<bytes received>|<body size>|<method>|<snapshot before action>|<snapshot after action>|<snapshot click action>

public interface UrlInfoListInterface {
     int PAGE_NAME=0;		
     /**
      * ScriptParsingFromJson writes Main or Inline at URL_TYPE, and at INLINE_URL_ID it writes 0
      * for the page and 1 upward for inline URLs.
      */
     int URL_TYPE=1;		
     int INLINE_URL_ID=2;	
     int URL=3;		
     int DUMP_FILE_NAME=4;	
     int CONTENT_TYPE=5;	
     int REDIRECTION_DEPTH=6;	
     int REDIRECT_URL=7;	
     int URL_HOST=8;		
     int URL_FILE_PATH=9;	
     int ROOT_PATH=10;		
     int STATUS_CODE=11;	
     int TIME=12;		
     int BYTES_RECEIVED=13;	
     int BODY_SIZE=14;		
     /**
      * Records from ScriptParsingFromJson carry the method here and more NA fields after index 18.
      */
     int METHOD=15;
     int SNAPSHOT_BEFORE_ACTION=16;
     int SNAPSHOT_AFTER_ACTION=17;
     int SNAPSHOT_CLICK_ACTION=18;
}
