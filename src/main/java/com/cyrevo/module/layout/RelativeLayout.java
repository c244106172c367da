/*
 * Positions each child by a RelativeParam whose rules array holds, per slot, an anchor component,
 * an Integer flag, a Point2 or a PercentConstraint. layoutContainer walks the constraints in child
 * order. applyRules consumes a param's rules through its ruleIndex cursor, and before using
 * another component as an anchor it applies that component's remaining rules through
 * resolveDependencies. Each param's cursor is reset at the end of the pass. The constraints list
 * is index-aligned with the container's children.
 */
package com.cyrevo.module.layout;

import com.cyrevo.module.Component;
import com.cyrevo.module.Container;
import com.cyrevo.module.Point2;
import com.cyrevo.module.Size;

import java.util.ArrayList;

public final class RelativeLayout implements Layout {
    private ArrayList constraints = new ArrayList();

    /**
     * The rule slot selects the formula: 0–3 place beside, above or below the anchor; 5–8 align an
     * edge with it; 9–11 center on it; 12–15 align to container edges; 16–18 center in the
     * container; 19 sets an absolute Point2; 20 translates. Most rules change one axis only, so a
     * horizontal rule and a vertical rule combine.
     */
    private static void applyRule(Container container, int ruleType, Component component, Component anchorComponent, RelativeParam relativeParam) {
    	Size containerSize = container.getSize();
        Size componentSize;
      

        switch(ruleType) {
        case 0:
        	componentSize = component.getSize();
        	component.setPosition(anchorComponent.getX() - componentSize.width - relativeParam.right,  component.getY());
            
        	break;
        case 1:
            // Example: anchor at x 10 and width 50 with left 5 gives x 65.
            component.setPosition(anchorComponent.getX() + anchorComponent.getWidth() + relativeParam.left ,  component.getY());
            break;
        case 2:
            componentSize = component.getSize();
            component.setPosition( component.getX(), anchorComponent.getY() - componentSize.height - relativeParam.bottom);
            break;
        case 3:
            component.setPosition( component.getX(),anchorComponent.getY() + (anchorComponent.getHeight()) + relativeParam.top);
            break;
        case 5:
            component.setPosition((anchorComponent.getX() +  relativeParam.left),  component.getY());
            break;
        case 6:
            component.setPosition( component.getX(), anchorComponent.getY() +  relativeParam.top);
            break;
        case 7:
            componentSize = component.getSize();
            component.setPosition((anchorComponent.getX() + anchorComponent.getWidth() - componentSize.width -  relativeParam.right),  component.getY());
            break;
        case 8:
            componentSize = component.getSize();
            component.setPosition( component.getX(),(anchorComponent.getY() + anchorComponent.getHeight() - componentSize.height -  relativeParam.bottom));
            break;
        case 9:
            componentSize = component.getSize();
            // Arithmetic shift rounds toward negative infinity, so a component 5 wider than its
            // anchor gets (-5) >> 1 = -3.
            component.setPosition((anchorComponent.getX() + ((anchorComponent.getWidth() - componentSize.width) >> 1) +  relativeParam.left -  relativeParam.right),  (anchorComponent.getY() + ((anchorComponent.getHeight() - componentSize.height) >> 1) +  relativeParam.top -  relativeParam.bottom));
            break;
        case 10:
            componentSize = component.getSize();
            component.setPosition((anchorComponent.getX() + ((anchorComponent.getWidth() - componentSize.width) >> 1) +  relativeParam.left -  relativeParam.right),  component.getY());
            break;
        case 11:
            componentSize = component.getSize();
            component.setPosition( component.getX(), (anchorComponent.getY() + ((anchorComponent.getHeight() - componentSize.height) >> 1) +  relativeParam.top -  relativeParam.bottom));
            break;
        case 12:
            // Rules 12 to 18 ignore the anchor argument, so the null anchor passed for -1 flags is
            // never read.
            component.setPosition( relativeParam.left,  component.getY());
            break;
        case 13:
            component.setPosition( component.getX(),  relativeParam.top);
            break;
        case 14:
            componentSize = component.getSize();
            component.setPosition((containerSize.width - componentSize.width -  relativeParam.right),  component.getY());
            break;
        case 15:
            componentSize = component.getSize();
            component.setPosition( component.getX(), (containerSize.height - componentSize.height -  relativeParam.bottom));
            break;
        case 16:
            componentSize = component.getSize();
            component.setPosition((((containerSize.width - componentSize.width) >> 1) +  relativeParam.left -  relativeParam.right), ( (containerSize.height - componentSize.height) >> 1) +  relativeParam.top -  relativeParam.bottom);
            break;
        case 17:
            componentSize = component.getSize();
            component.setPosition((((containerSize.width - componentSize.width) >> 1) +  relativeParam.left -  relativeParam.right), component.getY());
            break;
        case 18:
            componentSize = component.getSize();
            component.setPosition(component.getX(), (((containerSize.height - componentSize.height) >> 1) +  relativeParam.top -  relativeParam.bottom));
            break;
        case 19:
            Point2 position = (Point2)relativeParam.rules[ruleType];
            component.setPosition(position.x,  position.y);
            break;
        case 20:
            PercentConstraint percent = (PercentConstraint)relativeParam.rules[ruleType];
            int offsetX = (int)(percent.component.getWidth() * percent.xFactor);
            int offsetY = (int)(percent.component.getHeight() * percent.yFactor);
            // This translates from the current position rather than setting it. Slot 20 is the
            // last index, so it runs after every other rule of the same param.
            component.translate(offsetX, offsetY);
        }

    }

    // Lays out the given component first so that components anchored to it see its final position
    private void resolveDependencies(Container container, Component[] components, Component component) {
        int index = container.getChildren().indexOf(component);
        // An anchor that is not a child is not resolved, so its current position is used. A child
        // with a null constraint gets no rules applied.
        if (index != -1) {
            this.applyRules(container, components, component, index, (RelativeParam)this.constraints.get(index));
        }

    }

    private void applyRules(Container container, Component[] components, Component component, int specificConstraintIndex, RelativeParam relativeParam) {
        if (relativeParam != null) {
            while (relativeParam.ruleIndex < relativeParam.rules.length) {
                // The cursor is advanced before any anchor is resolved. When a chain of anchors
                // re-enters this param, it resumes at the next rule instead of repeating this one,
                // so cycles terminate.
                int rule = relativeParam.ruleIndex++;
                Object value = relativeParam.rules[rule];
                if (value != null) {
                    if (value instanceof Component) {
                        Component anchor = (Component)value;
                        this.resolveDependencies(container, components, anchor);
                        applyRule(container, rule, component, anchor, relativeParam);
                    } else if (value instanceof Integer) {
                        int flag = ((Integer)value).intValue();
                        if (flag == -1) {
                            applyRule(container, rule, component, null, relativeParam);
                        } else if (flag == -2 && specificConstraintIndex - 1 >= 0) {
                            Component previous = components[specificConstraintIndex - 1];
                            this.resolveDependencies(container, components, previous);
                            applyRule(container, rule, component, previous, relativeParam);
                        }
                    } else if (value instanceof Point2) {
                        applyRule(container, rule, component, null, relativeParam);
                    } else if (value instanceof PercentConstraint) {
                        PercentConstraint percent = (PercentConstraint)value;
                        this.resolveDependencies(container, components, percent.component);
                        applyRule(container, rule, component, null, relativeParam);
                    }
                }
            }

        }
    }

    @Override
    public final void layoutContainer(Container container) {
    	Component[] children = container.getChildArray();
        // children is indexed by constraint position, so the constraints list must line up
        // one-to-one with the container's children.
        for(int index = 0; index < this.constraints.size(); ++index) {
            Object constraint = this.constraints.get(index);
            if(constraint != null) {
            	Component component=children[index];
                if (constraint instanceof RelativeParam) {
                    RelativeParam relativeParam = (RelativeParam)constraint;

                    this.applyRules(container, children, component, index, relativeParam); //3rd argument is the child component, 4th argument is its index in constraints
                }
            }
        }
        // Resets once every component has had its pass; components finished early as anchors,
        // or anchoring a later one, apply no rule twice in one layout.
        for(int index = 0; index < this.constraints.size(); ++index) {
            if (this.constraints.get(index) instanceof RelativeParam) {
                ((RelativeParam)this.constraints.get(index)).reset();  //simply ruleIndex=0
            }
        }

    }

    @Override
    public final void removeLayoutComponent(Container container, Component component) {
        int index = container.getChildren().indexOf(component);
        this.constraints.remove(index);
    }

    @Override
    public final void addLayoutComponent(Object constraint, Component component) {
        if (constraint != null && !(constraint instanceof RelativeParam) && !(constraint instanceof Integer)) {
            throw new IllegalArgumentException("cannot add to layout: constraint must be a RelativeLayout.LayoutParam of Integer of null");
        } else {
            Object param = constraint;
            if (constraint instanceof Integer) {
                // A bare Integer becomes a RelativeParam with that one rule set through
                // setRuleFlag.
                param = (new RelativeParam()).setRuleFlag(((Integer)constraint).intValue());
            }

            this.constraints.add(param);
        }
    }
}
