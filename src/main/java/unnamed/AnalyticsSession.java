/*
 * Collects one visit's data through setters and turns it into an AnalyticsRequest of named query
 * parameters in build(). The account id goes into utmac and the visit counters and timestamps into
 * the utmcc cookie string. Screen size and colour depth start at -1, meaning not set, and are
 * added only once set. The setters may be called in any order before build, and build only reads
 * the fields.
 */
package unnamed;

public abstract class AnalyticsSession {
   private String accountId;
   private int userId;
   private int domainHash;
   private long firstVisit;
   private long previousVisit;
   private long currentVisit;
   private int visitCount;
   private int screenWidth = -1;
   private int screenHeight = -1;
   private int colorDepth = -1;

   final void setAccountId(String accountId) {
      this.accountId = accountId;
   }

   final void setUserId(int userId) {
      this.userId = userId;
   }

   final void setDomainHash(int domainHash) {
      this.domainHash = domainHash;
   }

   final void setFirstVisit(long firstVisit) {
      this.firstVisit = firstVisit;
   }

   final void setPreviousVisit(long previousVisit) {
      this.previousVisit = previousVisit;
   }

   final void setCurrentVisit(long currentVisit) {
      this.currentVisit = currentVisit;
   }

   final void setVisitCount(int visitCount) {
      this.visitCount = visitCount;
   }

   public final void setScreenHeight(int screenHeight) {
      this.screenHeight = screenHeight;
   }

   public final void setScreenWidth(int screenWidth) {
      this.screenWidth = screenWidth;
   }

   final void setColorDepth(int colorDepth) {
      this.colorDepth = colorDepth;
   }

   AnalyticsRequest build() {
      AnalyticsRequest request = new AnalyticsRequest();
      request.setParam("utmac", this.accountId);
      // Every branch of the colour switch below assigns bits before it is read, so this starting
      // value is never sent.
      short bits = 1;
      // %3D is the percent-encoded '=', so the parameter value starts with "__utma=" once decoded.
      StringBuffer cookie = new StringBuffer("__utma%3D");
      // Six dot-separated numbers ending in ';'. For example, hash 5, user 7, visits 100, 200 and
      // 300, and count 3 give "__utma%3D5.7.100.200.300.3;".
      request.setParam("utmcc", cookie.append(this.domainHash).append(".").append(this.userId).append(".").append(this.firstVisit).append(".").append(this.previousVisit).append(".").append(this.currentVisit).append(".").append(this.visitCount).append(";").toString());
      // Both dimensions must be set; a width of 240 and a height of 320 give "240x320".
      if(this.screenWidth != -1 && this.screenHeight != -1) {
         request.setParam("utmsr", new StringBuffer().append(this.screenWidth).append("x")
               .append(this.screenHeight).toString());
      }

      // colorDepth holds a number of colours, not bits per pixel.
      if(this.colorDepth != -1) {
         int colors = this.colorDepth;
         // number of colours -> bits per pixel
         switch(colors) {
         // The nested switches act as one lookup table. Any count not listed, including 0 or a
         // negative value, falls through to 32 bits.
         case 2:
            bits = 1;
            break;
         case 4:
            bits = 2;
            break;
         default:
            switch(colors) {
            case 16:
               bits = 4;
               break;
            default:
               switch(colors) {
               case 256:
                  bits = 8;
                  break;
               default:
                  switch(colors) {
                  case 65536:
                     bits = 16;
                     break;
                  default:
                     switch(colors) {
                     case 16777216:
                        bits = 24;
                        break;
                     default:
                        bits = 32;
                     }
                  }
               }
            }
         }

         // For example, 65536 colours are sent as "16-bit".
         request.setParam("utmsc", new StringBuffer().append(bits).append("-bit").toString());
      }

      return request;
   }
}
