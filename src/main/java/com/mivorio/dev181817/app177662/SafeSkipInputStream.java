package com.mivorio.dev181817.app177662;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SafeSkipInputStream extends FilterInputStream {
   public SafeSkipInputStream(InputStream in) {
      super(in);
   }

   // Keeps skipping until n bytes are skipped, reading a byte when skip() makes no progress.
   @Override
   public final long skip(long n) throws IOException {
      long count;
      long read;
      for(count = 0L; count < n; count += read) {
         read = this.in.skip(n - count);
         // A byte that is read counts as one skipped byte. End of stream stops early, so the
         // result can be less than n.
         if(read == 0L) {
            read = this.read();
            if(read < 0L) {
               break;
            }

            read = 1L;
         }
      }

      return count;
   }
}
