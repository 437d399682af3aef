package org.teldafen.docxter2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

/** A named link holding an internal URI, an external URI and optional
 *  comma separated arguments.
 */
public class Link
    {
        private String mName;
        private String mInternal;
        private String mExternal;
        private String mArgs;

        public Link(String aName, String aInternal, String aExternal, String aArgs)
            {
            // Any field may be null; the pass-through links built by XRLLinker carry a null name
            // and null args.
            mName = aName;mInternal = aInternal;mExternal = aExternal;mArgs = aArgs;
            }

        public String getName()
            {
            return mName;
            }

        public String getInternal()
            {
            return mInternal;
            }

        public String getExternal()
            {
            return mExternal;
            }

        /** Splits the comma separated arguments into a list.
         *
         * @return the arguments, or an empty list if there are none
         */
        public List getArgs()
            {
            // This is a shared immutable empty list, so callers must not add to the result when
            // there are no args.
            List result = Collections.EMPTY_LIST;
            if (mArgs != null)
                {
                result = new ArrayList(4);
                // Empty fields are dropped, so "a,,b" gives [a, b] and "" gives an empty list.
                StringTokenizer st = new StringTokenizer(mArgs, ",");
                while (st.hasMoreTokens())
                    {
                    result.add(st.nextToken());
                    }

                }
            return result;
            }
    }
